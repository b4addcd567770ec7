/*
 * Runs on a worker thread and waits on the shared APMidasPayHelper.waitLock until notified, then
 * closes the progress dialog and passes the activity and three captured strings to a helper
 * method.
 */
package com.tencent.midas.control;

import android.app.Activity;
import android.app.ProgressDialog;

import com.tencent.midas.comm.APLog;

class APMidasPayHelper$11
  implements Runnable
{
  final APMidasPayHelper helper;
  final ProgressDialog progressDialog;
  final Activity activity;
  final String firstValue;
  final String secondValue;
  final String thirdValue;

  APMidasPayHelper$11(APMidasPayHelper helper, ProgressDialog progressDialog, Activity activity, String firstValue, String secondValue, String thirdValue)
  {
    this.helper = helper;
    this.progressDialog = progressDialog;
    this.activity = activity;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
  }

  public void run()
  {
    // Block until another thread notifies the shared lock
    try
    {
      synchronized (APMidasPayHelper.waitLock)
      {
        // wait() needs the monitor held, hence the synchronized block. An interrupt is only
        // logged, so execution continues the same way as after a notify.
        APMidasPayHelper.waitLock.wait();
      }
    }
    catch (InterruptedException e)
    {
      APLog.w("APMidasPayHelper", "toH5Midas e:" + e.toString());
    }
    try
    {
      // Any Throwable from the dialog is swallowed so the helper call below still runs.
      if (this.progressDialog.isShowing()) {
        this.progressDialog.dismiss();
      }
    }
    catch (Throwable ignored) {}
    APMidasPayHelper.access$2500(this.helper, this.activity, this.firstValue, this.secondValue, this.thirdValue);
  }
}
