/*
 * WebView with JavaScript and DOM storage turned on. Its client calls dismissProgress after every
 * finished page, later navigations included, and that call does nothing when no dialog is showing.
 */
package com.lordafen.yyb.libs.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordafen.yyb.libs.SQGameCore;

/**
 * 游戏容器：页面在本WebView内打开，加载完成后关闭进度
 */
public class SQWebView extends WebView {

    public SQWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SQGameCore.getInstance().dismissProgress();
            }
        });
    }
}
