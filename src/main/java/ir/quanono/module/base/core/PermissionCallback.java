/*
 * Receives the outcome of a BaseActivity permission request: onAllowed when every requested
 * permission is granted, onDenied otherwise.
 */
package ir.quanono.module.base.core;

public interface PermissionCallback {
    void onAllowed();
    void onDenied();
}
