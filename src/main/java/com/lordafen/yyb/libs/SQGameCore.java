/*
 * Process-wide singleton that holds the current activity and game callback, starts QQ login
 * through YSDK, and shows at most one non-cancelable loading dialog at a time. On login success it
 * stores the platform, open id and token as a JSON string under yyb_data and then hands GAME_URL
 * to the callback. init and setYYBControllerCallback must run before onLoginSuccess, which uses
 * both fields; destroy dismisses the dialog and clears them.
 */
package com.lordafen.yyb.libs;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lordafen.yyb.libs.utils.DBUtils;
import com.lordafen.yyb.libs.utils.Logger;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏核心：登录、加载进度、游戏入口
 */
public class SQGameCore {

    /** 游戏入口地址，与支付页的Referer同一主机 */
    public static final String GAME_URL = "http://sample-games.example/";

    private static SQGameCore instance;
    private Activity activity;
    private IYYBController controller;
    private ProgressDialog progressDialog;

    public static synchronized SQGameCore getInstance() {
        if (instance == null) {
            instance = new SQGameCore();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setYYBControllerCallback(IYYBController controller) {
        this.controller = controller;
    }

    /**
     * 显示加载进度，已显示时不再添加
     */
    public void showProgress(Activity activity) {
        // Returning early keeps a single dialog, so repeated calls during one load need only one
        // dismissProgress.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showProgress always builds a
        // fresh dialog.
        progressDialog = null;
    }

    /**
     * 登录qq账户
     */
    public void login(Activity activity) {
        Logger.i("login qq");
        YSDKApi.login(ePlatform.QQ);
    }

    /**
     * 登录成功：保存登录信息，进入游戏
     */
    void onLoginSuccess(UserLoginRet ret) {
        JSONObject data = new JSONObject();
        try {
            data.put("platform", ret.platform);
            data.put("open_id", ret.open_id);
            data.put("token", ret.access_token);
        } catch (JSONException e) {
            Logger.e("login data: " + e);
        }
        DBUtils.putString(activity, "yyb_data", data.toString());
        controller.onLoginReady(GAME_URL);
    }

    public void destroy() {
        dismissProgress();
        activity = null;
        controller = null;
    }
}
