/*
 * Lazily created singleton that captures the device model, the Android release, the display size
 * in pixels and ANDROID_ID when initCellPhoneInfo runs. Until then its package-private fields stay
 * null or 0, and HttpEntity reads them directly.
 */
package com.lordafen.yyb.libs.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 手机基本信息
 */
public class PhoneInfo {

    private static PhoneInfo instance;
    String model;
    String release;
    int width;
    int height;
    String androidId;

    public static synchronized PhoneInfo getInstance() {
        if (instance == null) {
            instance = new PhoneInfo();
        }
        return instance;
    }

    public void initCellPhoneInfo(Context context, WindowManager wm) {
        model = Build.MODEL;
        release = Build.VERSION.RELEASE;
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
