// Replacement for a type that the loading SDK hands in: the called members only (see README).
package com.changfei.common;

public interface UserApiListenerInfo {
    void onLogout(Object obj);
}
