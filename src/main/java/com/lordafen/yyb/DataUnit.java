/*
 * Collects device and user details and sends an activation report. initPhoneInfo fills the
 * PhoneInfo and UserInformation singletons and then calls reportActivated, which builds an
 * HttpEntity from an empty Bundle, posts it and only logs the outcome. The static mReportData
 * holds the string form of the most recently built entity, and both reportActivated and
 * getReportData overwrite it.
 */
package com.lordafen.yyb;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.lordafen.yyb.libs.utils.HttpEntity;
import com.lordafen.yyb.libs.utils.Logger;
import com.lordafen.yyb.libs.utils.PhoneInfo;
import com.lordafen.yyb.libs.utils.SDKNetworkApi;
import com.lordafen.yyb.libs.utils.UserInformation;

import org.json.JSONObject;

public class DataUnit {
    
    /**
     * Shared by all instances and null until one of the static methods has run.
     */
    private static String mReportData ;
    private Context mContext ;

    public DataUnit(Context mcontext){
        this.mContext=mcontext ;
    }

    /**
     * 初始化手机相关信息
     */
    public static void initPhoneInfo(Context context, WindowManager wm) {
        PhoneInfo.getInstance().initCellPhoneInfo(context, wm);
        UserInformation.getInstance().initCellPhoneInfo(context);
        // Runs on every initPhoneInfo call, so each call sends another activation report.
        reportActivated();
    }

    /**
     * 激活上报
     */
    static void reportActivated() {
        String activeUrl = "https://collect.sample-games.example/controller/pt.php?";//激活http请求地址
        //创建上报信息体
        Bundle content = new Bundle();
        HttpEntity httpEntity = new HttpEntity(content);
        //激活
        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(new SDKNetworkApi.SDKNetworkCallback() {
            @Override
            public void onSDKSuccess(JSONObject data) {
                Logger.i("active resp ok!");
            }

            @Override
            public void onNetworkError() {
                Logger.e("active resp onNetworkError!");
            }

            @Override
            public void onServerError(String msg) {
                Logger.e("active resp onServerError!");
            }
        });
        // mReportData is updated before the request is sent, so it reflects this report even if the
        // network call fails.
        mReportData = httpEntity.toString();
        sdkNetworkApi.postRequest(activeUrl,
                httpEntity);

    }
    /**
     * 获取附加数据
     */
    public static  String   getReportData(){
        // Builds a fresh entity on each call instead of returning the cached string, and replaces
        // mReportData with it.
        Bundle content = new Bundle();
        HttpEntity httpEntity = new HttpEntity(content);
        System.out.println("--httpEntity--"+httpEntity);
        mReportData = httpEntity.toString();
        return mReportData ;
    }
}
