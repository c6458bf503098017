/*
 * Replacement for the com.zyq.easypermission library, which no registry here serves: the members
 * the app calls, asking the system through utilcodex's PermissionUtils.
 */
package com.zyq.easypermission;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zyq.easypermission.bean.PermissionAlertInfo;

public class EasyPermission {
    private int requestCode;
    private String[] perms;
    private boolean autoOpenAppDetails;
    private PermissionAlertInfo alertInfo;
    private EasyPermissionResult result;

    public static EasyPermission build() {
        return new EasyPermission();
    }

    public boolean hasPermission(String... permissions) {
        return PermissionUtils.isGranted(permissions);
    }

    public EasyPermission mRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public EasyPermission mPerms(String... perms) {
        this.perms = perms;
        return this;
    }

    public EasyPermission setAutoOpenAppDetails(boolean autoOpenAppDetails) {
        this.autoOpenAppDetails = autoOpenAppDetails;
        return this;
    }

    public EasyPermission mAlertInfo(PermissionAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
        return this;
    }

    public EasyPermission mResult(EasyPermissionResult result) {
        this.result = result;
        return this;
    }

    /**
     * PermissionUtils reports at once when every permission is granted; otherwise it asks the
     * user through its transparent activity, and the answer is reported.
     */
    public void requestPermission() {
        PermissionUtils.permission(perms).callback((isAllGranted, granted, deniedForever, denied) -> {
            if (isAllGranted) {
                result.onPermissionsAccess(requestCode);
                return;
            }
            if (autoOpenAppDetails) {
                if (alertInfo != null) {
                    ToastUtils.showLong(alertInfo.getContent());
                }
                PermissionUtils.launchAppDetailsSettings();
            }
            result.onPermissionsDismiss(requestCode, denied);
        }).request();
    }
}
