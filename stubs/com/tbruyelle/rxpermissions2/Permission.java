// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served): the answer for one permission.
package com.tbruyelle.rxpermissions2;

/**
 * Unlike the Permission of RxPermissions, this stub has no shouldShowRequestPermissionRationale
 * field.
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + '}';
    }
}
