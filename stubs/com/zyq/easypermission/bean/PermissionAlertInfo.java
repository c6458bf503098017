/*
 * Replacement for the com.zyq.easypermission library: the text told to the user when a denied
 * permission sends them to the app's settings.
 */
package com.zyq.easypermission.bean;

public class PermissionAlertInfo {
    private final String content;

    public PermissionAlertInfo(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
