// Stand-in for Tencent's GDT ad-conversion tracker, which no registry serves: it only logs each call.
package com.qq.e.track;

import android.content.Context;
import android.util.Log;

public class GDTTracker {

    private static final String TAG = "GDTTracker";

    public static void init(Context context, String channel) {
        Log.i(TAG, "init " + channel);
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp");
    }

    public static void onSessionStart(Context context) {
        Log.i(TAG, "onSessionStart");
    }

    public static void onSessionEnd(Context context) {
        Log.i(TAG, "onSessionEnd");
    }
}
