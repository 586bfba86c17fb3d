package com.velsatro.rh.component;

/**
 * Told once when PermissionActivity's request ends, granted or not.
 */
public interface PermissionCallback {
    void onResult();
}
