/*
 * Hosts the game. onCreate sets up a full-screen, keep-awake window and shows a progress view. It
 * then registers YSDK login, crash-report, screen-capture and share callbacks, and initAction
 * installs an IYYBController and schedules login 500 ms later. When login yields a URL,
 * onLoginReady creates an SQWebView once and posts stored and freshly built data to it. Lifecycle
 * callbacks are forwarded to YSDKApi and the session tracker, and the static mthis, assigned in
 * onCreate, lets other code reach the running activity, for example to open PayActivity.
 */
package com.lordafen.yyb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.track.GDTTracker;
import com.lordafen.yyb.libs.IYYBController;
import com.lordafen.yyb.libs.SQGameCore;
import com.lordafen.yyb.libs.YSDKCallBack;
import com.lordafen.yyb.libs.YYBOrderInfo;
import com.lordafen.yyb.libs.utils.CommonUtils;
import com.lordafen.yyb.libs.utils.DBUtils;
import com.lordafen.yyb.libs.utils.HttpEntity;
import com.lordafen.yyb.libs.utils.Logger;
import com.lordafen.yyb.libs.utils.MD5Util;
import com.lordafen.yyb.libs.views.ExitDialog;
import com.lordafen.yyb.libs.webview.SQWebView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;

/**
 * 初始化+登录+游戏入口(加载webview容器+支付)
 */
public class GameActivity extends Activity {

    /**
     * Assigned to the live activity in onCreate, and read through getInstance.
     */
    public static GameActivity mthis = null;
    public SQWebView gameWebView;
    /**
     * onLoginReady sets this to true and mbReload to false each time it posts the game page.
     */
    public static boolean mbLoad = false;
    public static boolean mbReload = false;
    public YYBOrderInfo yybOrderInfo = null;
    private FrameLayout gameMainLayout = null;

    /**
     * Double-checked lazy accessor: it returns mthis, and the synchronized second check stops two
     * threads from both constructing an object while it is still null.
     */
    public static GameActivity getInstance() {
        if (mthis == null) {
            synchronized (GameActivity.class) {
                if (mthis == null) {
                    mthis = new GameActivity();
                }
            }
        }
        return mthis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long start_time = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //隐藏全部状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        //加上屏幕常亮标志位
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_game);

        // initView looks up gameMainLayout, which initAction and its callbacks use later, so it
        // has to run first.
        initView();

        mthis = this;
        // YSDK is initialised before its listeners are set and before handleIntent processes the
        // launch intent.
        YSDKApi.onCreate(this);
        /**设置YSDK登录的回调*/
        YSDKApi.setUserListener(new YSDKCallBack(mthis));
        /**设置YSDK Bugly主动上报回调*/
        YSDKApi.setBuglyListener(new YSDKCallBack(mthis));
        YSDKApi.handleIntent(getIntent());
        // Crops the status bar off the decor view's drawing cache. rect.top of the visible frame
        // is taken as the bar height, so on a 1080x1920 display with a 60-pixel bar the bitmap
        // starts at y=60 and is 1080x1860.
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            @Override
            public Bitmap caputureImage() {
                View view = getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();

                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);

                int statusBarHeight = rect.top;

                WindowManager windowManager = getWindowManager();
                Display defaultDisplay = windowManager.getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);

                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;

                Bitmap b = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, width, height -
                        statusBarHeight);
                // The cache is released only after the cropped bitmap has been created, and
                // caching is then switched off again.
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(false);
                return b;
            }
        });
        /**设置YSDK 分享的回调*/
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() { @Override
        public void onSuccess(ShareRet shareRet) {
            Log.d("Share", "分享成功！  分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
        }

            @Override
            public void onError(ShareRet shareRet) {
                Log.d("Share", "分享失败" + "  分享路径：" + shareRet.shareType.name()
                        + " 错误码：" + shareRet.retCode
                        + " 错误信息：" + shareRet.retMsg
                        + " 透传信息：" + shareRet.extInfo
                );
            }

            @Override
            public void onCancel(ShareRet shareRet) {
                Log.d("Share", "分享用户取消！  分享路径：" + shareRet.shareType.name()+
                        " 透传信息：" + shareRet.extInfo);
            }
        });
        Logger.e("ysdk init finish!");
        // initAction needs the layout from initView, and DataUnit runs after it, so the activation
        // report is sent after login has been scheduled.
        initAction();
        //初始化手机基本信息
        DataUnit.initPhoneInfo(getApplicationContext(), getWindowManager());
        long end_time = System.currentTimeMillis();
        Logger.e("启动时间：" + (end_time - start_time) + " ms");
    }


    /**
     * 初始化视图控件
     */
    private void initView() {
        //页面主框容器
        gameMainLayout = findViewById(R.id.sq_yyb_layout_main);
        //页面游戏容器
        Logger.e("gameWebView,isNull:" + (gameWebView == null));
        // The progress view is also shown again in onLoginReady, before each game page is posted.
        SQGameCore.getInstance().showProgress(this);
    }

    /**
     * 初始化开始登陆qq账户
     */
    private void initAction() {

        // The core is initialised and the controller callback registered before the delayed login
        // call below.
        SQGameCore.getInstance().init(this);
        SQGameCore.getInstance().setYYBControllerCallback(new IYYBController() {
            @Override
            public void onLoginReady(String url) {
                // A null or empty URL is ignored: no web view is created and mbLoad and mbReload
                // keep their values.
                if (!TextUtils.isEmpty(url)) {
                    SQGameCore.getInstance().showProgress(GameActivity.this);
                    // The web view is created once and reused, so later login URLs post into the
                    // same view. removeAllViews empties the layout before it is added.
                    if (gameWebView == null) {
                        Logger.i("onLoginReady，初始化+gameWebView");
                        gameWebView = new SQWebView(GameActivity.this);
                        gameWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
                        gameMainLayout.removeAllViews();
                        gameMainLayout.addView(gameWebView);
                    }
                    String yybData = DBUtils.getString(getApplicationContext(), "yyb_data", "");
                    Bundle content = new Bundle();
                    HttpEntity httpEntity = new HttpEntity(content);

                    //用于执行post请求，进入游戏页面
                    String yybDataUrl = MD5Util.toURLEncoded(yybData);
                    String httpEntityString = MD5Util.toURLEncoded(httpEntity.toString());
                    String params = "sqData=" + yybDataUrl + "&sqInfo=" + httpEntityString;

                    // postUrl sends params as the POST body of the request. getBytes uses the
                    // platform default charset, which is UTF-8 on Android.
                    gameWebView.postUrl(url, params.getBytes());
                    mbLoad = true;
                    mbReload = false;
                }
            }


            @Override
            public void onPayReady(String orderInfo, String respInfo) {
                Logger.d("onPayReady,\norderInfo:" + orderInfo + ",\n respInfo:" + respInfo);
            }

        });
        //启动登录
        gameMainLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                SQGameCore.getInstance().login(GameActivity.this);
            }
        }, 500);
    }


    @Override
    public void onNewIntent(Intent intent) {
        Logger.e("onNewIntent");
        // Lets YSDK handle intents delivered to the already running activity.
        YSDKApi.handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        YSDKApi.onRestart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        YSDKApi.onResume(this);
        // Session start and end are paired with onResume and onPause.
        GDTTracker.onSessionStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        YSDKApi.onPause(this);
        GDTTracker.onSessionEnd(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        YSDKApi.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e("onDestroy");
        SQGameCore.getInstance().destroy();
        YSDKApi.onDestroy(this);
        // Ends the whole process once the core and YSDK have been torn down.
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity directly; exitGame runs only when the dialog is
        // confirmed.
        ExitDialog exitDialog = new ExitDialog(this, new ExitDialog.ExitListener() {
            @Override
            public void onConfirm() {
                exitGame();
            }
        });
        exitDialog.show();
    }

    /**
     * Stops the core, detaches and halts the web view, then calls finish followed at once by
     * System.exit, which ends the process.
     */
    private void exitGame() {
        Logger.e("game exit !");
        SQGameCore.getInstance().destroy();
        gameMainLayout.removeAllViews();
        if (gameWebView != null) {
            gameWebView.stopLoading();
            gameWebView.clearHistory();
            gameWebView.pauseTimers();
        }
        finish();
        System.exit(0);
    }


    /**
     * 支付失败
     */
    private void payFail(String msg) {
        // The message is shown to the user and also logged.
        showToast(msg);
        Logger.e(msg);
    }

    public void showToast(String msg) {
        CommonUtils.showToast(getApplicationContext(), msg);
    }

    public void reLoadUrl(){
    }
    /**
     * 用于在支付页面调起微信支付
     */

    public void startPayActivity(String orderinfo, boolean isHidden) {
        // Packs the order string under data and the flag under isHidden, the keys PayActivity
        // reads. The intent is started from getInstance(), which is the running activity once
        // onCreate has set mthis. Any exception is printed and swallowed, so the caller carries
        // on.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("data", orderinfo);
            bundle.putBoolean("isHidden", isHidden);

            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(getInstance(), PayActivity.class);
            getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCache(boolean iscache){
        // The flag is passed to WebView.clearCache, where true also deletes cached files on disk.
        // pauseTimers then pauses JavaScript timers for every web view in the process.
        gameWebView.clearCache(iscache);
        gameWebView.pauseTimers();
    }

}
