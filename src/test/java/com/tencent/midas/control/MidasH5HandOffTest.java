/*
 * Checks that the H5 hand-off task blocks on APMidasPayHelper.waitLock until that lock is
 * notified, and only then dismisses the progress dialog and hands the activity and three strings
 * to the helper's log. The test thread sets the order: start the task, wait for it to block,
 * notify, join, then drain the main looper.
 */
package com.tencent.midas.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MidasH5HandOffTest {

    @Test
    public void waitsForLockThenDismissesProgressAndHandsOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog progress = new ProgressDialog(activity);
        progress.show();
        Thread task = new Thread(new APMidasPayHelper$11(new APMidasPayHelper(), progress, activity, "offer", "token",
                "https://pay.example/h5"));
        task.start();
        // Polls up to 400 times at 5 ms, about two seconds, because a notifyAll sent before the
        // task waits would wake nothing.
        for (int i = 0; i < 400 && task.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(5);
        }
        assertEquals(Thread.State.WAITING, task.getState());
        assertTrue(ShadowLog.getLogsForTag("APMidasPayHelper").isEmpty());

        // notifyAll needs the lock's monitor held, or it throws IllegalMonitorStateException.
        synchronized (APMidasPayHelper.waitLock) {
            APMidasPayHelper.waitLock.notifyAll();
        }
        task.join(10000);
        // Runs work queued on the main looper, so anything the task posted there has run before
        // the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals("toH5Midas " + activity + " offer token https://pay.example/h5: not paid",
                ShadowLog.getLogsForTag("APMidasPayHelper").get(0).msg);
    }
}
