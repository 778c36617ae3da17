/*
 * Values that XUtils.getUrlWithParams turns into query parameters for the H5 page, one per
 * non-null field. setBaseValue and setTimestamp must run before the URL is built, or their
 * parameters are left out.
 */
package com.xdgame.module.login.dto;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The values the H5 page gets as query parameters, each named after its field.
 */
public class LoginDTO {
    private String packageName;
    private String versionName;
    private String timestamp;

    /**
     * Fills the values that come from the app itself.
     */
    public LoginDTO setBaseValue(Context context) {
        packageName = context.getPackageName();
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup leaves versionName null, so no versionName parameter is sent.
            versionName = null;
        }
        // Returning this lets construction and filling chain in one expression.
        return this;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
