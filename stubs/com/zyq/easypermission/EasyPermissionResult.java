/*
 * Replacement for the com.zyq.easypermission library: the answer to EasyPermission's request.
 */
package com.zyq.easypermission;

import java.util.List;

public class EasyPermissionResult {

    public void onPermissionsAccess(int requestCode) {
    }

    public void onPermissionsDismiss(int requestCode, List<String> permissions) {
    }
}
