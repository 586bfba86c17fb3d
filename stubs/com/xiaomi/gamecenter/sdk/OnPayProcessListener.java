// Stand-in for the Mi game center SDK, not rebuilt here: it lets the adapter run (see README).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
