/*
 * Lazily created singleton holding the app's package name, version name and version code.
 * initCellPhoneInfo fills them from the PackageManager, and HttpEntity reads them directly.
 */
package com.lordafen.yyb.libs.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用基本信息
 */
public class UserInformation {

    private static UserInformation instance;
    String packageName;
    String versionName;
    int versionCode;

    public static synchronized UserInformation getInstance() {
        if (instance == null) {
            instance = new UserInformation();
        }
        return instance;
    }

    public void initCellPhoneInfo(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("package info: " + e);
        }
    }
}
