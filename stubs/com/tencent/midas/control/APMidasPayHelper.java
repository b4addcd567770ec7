// Stand-in for Midas, Tencent's billing SDK, which no registry serves: the H5 hand-off is only logged,
// and nothing is paid.
package com.tencent.midas.control;

import android.app.Activity;

import com.tencent.midas.comm.APLog;

public class APMidasPayHelper {

    static final Object waitLock = new Object();

    static void access$2500(APMidasPayHelper helper, Activity activity, String first, String second,
                            String third) {
        APLog.w("APMidasPayHelper", "toH5Midas " + activity + " " + first + " " + second + " " + third
                + ": not paid");
    }
}
