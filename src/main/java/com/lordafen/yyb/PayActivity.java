/*
 * Shows a payment page in a WebView and passes app links to other apps. onCreate reads the URL and
 * the isHidden flag from the intent extras, loads the page with a Referer header and then installs
 * a WebViewClient. That client opens the listed schemes with ACTION_VIEW and sets isHandedOff,
 * loads every other link itself, and closes the activity on main-frame errors. onResume closes the
 * activity after a hand-off when isHidden is true.
 */
package com.lordafen.yyb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordafen.yyb.libs.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于调起微信支付页面，用完后销毁
 */
public class PayActivity extends Activity {
    WebView myWebView;
    private boolean isHidden = false;
    /**
     * Set only after startActivity has returned for an app scheme; onResume reads it.
     */
    private boolean isHandedOff = false;

    /**
     * Matched with contains, so any URL that includes this host anywhere gets the Referer header.
     */
    public static final String SDK_WXPAY_URL_HOST = "wx.tenpay.com";
    public static String RequestReferer = "http://sample-games.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime, and getIdentifier returns 0 when a
        // name is not found.
        int resid = getResources().getIdentifier("activity_pay", "layout", getPackageName());

        setContentView( resid );

        //java界面跳转传值
        Bundle bundle = getIntent().getExtras();
        // The extras come from GameActivity.startPayActivity. getBoolean yields false when the
        // isHidden key is absent.
        String strUrl = bundle.getString("data");
        isHidden = bundle.getBoolean("isHidden");

        Log.i("DEMO", ":" + strUrl);
        myWebView = findViewById( getResources().getIdentifier( "webview", "id", getPackageName() ) );
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        // JavaScript is enabled and may open windows without a user gesture.
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        Map < String, String > extraHeaders = new HashMap< String, String >();
        // The header key has a trailing space only when the release string is exactly 4.4.3 or
        // 4.4.4; on every other release it is plain Referer.
        if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
            extraHeaders.put("Referer ", RequestReferer);
        } else {
            extraHeaders.put("Referer", RequestReferer);
        }

        // 加载微信支付地址
        myWebView.loadUrl(strUrl,extraHeaders);

        // The client is installed after the first load has already started.
        initWebViewClient();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With isHidden set, the activity closes on the resume that follows a hand-off to the
        // wallet app, not on the first resume right after onCreate.
        if (isHidden && isHandedOff) {
            finish();
        }
    }

    public void initWebViewClient() {
        myWebView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // startActivity throws when no app handles the scheme. The catch then shows a
                // toast and closes the page, and isHandedOff stays false.
                try {
                    // The prefixes are matched case-sensitively at the start of the URL.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮件
                            || url.startsWith("tel:")//电话
                            || url.startsWith("mqqopensdkapi://")//手机QQ
                            )
                    {
                        Log.i("DEMO", "weixin://");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));

                        startActivity(intent);
                        isHandedOff = true;

                        return true;
                    }
                } catch (Exception e) {
                    System.out.println("--------Exception:" + e.getMessage());
                    CommonUtils.showToast(getApplicationContext(), "请先安装相关应用");
                    finish();
                    return true;
                }
                Map< String, String > extraHeaders = new HashMap< String, String >();
                if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                    extraHeaders.put("Referer ", RequestReferer);
                } else {
                    extraHeaders.put("Referer", RequestReferer);
                }
                // Only URLs containing SDK_WXPAY_URL_HOST are loaded with the Referer header, and
                // any other link loads without it. Returning true stops the WebView from loading
                // the URL a second time, since view.loadUrl has already done so.
                if( !TextUtils.isEmpty(url) && url.contains(SDK_WXPAY_URL_HOST) )
                {
                    view.loadUrl(url,extraHeaders);
                }
                else
                {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("DEMO", "错误码1:" + errorCode);
                // On M and later, the framework calls the newer overload below, whose super call
                // reaches this method for main-frame errors. Limiting finish here to older
                // releases keeps the page from being closed twice.
                if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
                    finish();
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode = error.getErrorCode();
                Log.i("DEMO", "错误码1:" + errorCode+" :"+request.getUrl().toString());
                // Failed subresources such as images or scripts are only logged and the page stays
                // open; only a main-frame failure closes it.
                if( request.isForMainFrame() ) {
                    finish();
                }
            }
        });
    }
}
