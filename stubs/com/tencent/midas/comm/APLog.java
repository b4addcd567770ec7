// Stand-in for Midas' logger, which no registry serves.
package com.tencent.midas.comm;

import android.util.Log;

public class APLog {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
