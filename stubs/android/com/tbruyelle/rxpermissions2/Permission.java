// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), written from the app's calls.
package com.tbruyelle.rxpermissions2;

/**
 * The answer for one permission.
 */
public class Permission {
    /**
     * Only granted here; the library also carries name and rationale.
     */
    public final boolean granted;

    public Permission(boolean granted) {
        this.granted = granted;
    }
}
