// Stand-in for YSDK's Bugly crash-report listener, which no registry serves.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    /** Extra data sent with a crash report. */
    String OnCrashExtMessageNotify();
}
