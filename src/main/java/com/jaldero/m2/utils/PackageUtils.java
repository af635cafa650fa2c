/*
 * Reads the app's own version name from the package manager.
 */
package com.jaldero.m2.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtils {

    // 当前版本名，取不到时为空串
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning an empty string spares callers from handling the checked exception.
            return "";
        }
    }
}
