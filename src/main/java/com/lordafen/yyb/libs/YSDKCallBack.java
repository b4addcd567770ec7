/*
 * Receives YSDK login results and crash-report requests. A successful login goes to the core
 * singleton, which stores the record and opens the game. A failed one shows the SDK's message as a
 * toast and starts QQ login again. Crash reports get DataUnit's report data attached.
 */
package com.lordafen.yyb.libs;

import com.lordafen.yyb.DataUnit;
import com.lordafen.yyb.GameActivity;
import com.lordafen.yyb.libs.utils.CommonUtils;
import com.tencent.ysdk.framework.common.eFlag;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * YSDK登录回调、Bugly上报回调
 */
public class YSDKCallBack implements UserListener, BuglyListener {

    private final GameActivity activity;

    public YSDKCallBack(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        if (ret.flag == eFlag.Succ) {
            SQGameCore.getInstance().onLoginSuccess(ret);
        } else {
            //登录失败，提示后重新登录
            CommonUtils.showToast(activity, ret.msg);
            SQGameCore.getInstance().login(activity);
        }
    }

    /**
     * 获取附加数据
     */
    @Override
    public String OnCrashExtMessageNotify() {
        return DataUnit.getReportData();
    }
}
