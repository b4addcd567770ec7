/*
 * Robolectric tests that launch GameActivity and check its start-up: window flags, the loading
 * dialog, the YSDK listeners, the login that runs 500 ms later, and the POST of the login record
 * and report data to the game page. They also cover the share, crash, lifecycle, back-key and
 * cache paths. A custom WebView shadow records posted bodies, and each test releases the shared
 * SQGameCore so its activity and controller do not carry over into the next test.
 */
package com.lordafen.yyb;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lordafen.yyb.libs.IYYBController;
import com.lordafen.yyb.libs.SQGameCore;
import com.lordafen.yyb.libs.YSDKCallBack;
import com.lordafen.yyb.libs.utils.DBUtils;
import com.lordafen.yyb.libs.utils.MD5Util;
import com.lordafen.yyb.libs.views.ExitDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Registering PostingWebView here makes every WebView created in these tests use it, so web() can
 * read what the game view posted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameActivityTest.PostingWebView.class)
public class GameActivityTest {

    /** Records what Robolectric's own WebView shadow leaves out: postUrl and pauseTimers. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Holds one entry per postUrl call, decoded with the platform charset; tests count the
         * entries to tell how often the game page was posted.
         */
        final List<String> posts = new ArrayList<>();
        String postedUrl;
        boolean timersPaused;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            posts.add(new String(data));
        }

        @Implementation
        protected void pauseTimers() {
            timersPaused = true;
        }
    }

    /**
     * setup drives create, start and resume, so the activity is visible and its delayed login is
     * queued but has not run yet.
     */
    private static GameActivity launch() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Runs the main looper past the login that GameActivity schedules 500 ms after its start. */
    private static void runLogin() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Call this only after runLogin, because gameWebView stays null until login succeeds.
     */
    private static PostingWebView web(GameActivity activity) {
        return Shadow.extract(activity.gameWebView);
    }

    /**
     * Keeps the messages in logging order, so tests can compare exact sequences.
     */
    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * SQGameCore keeps one instance for the whole process, so destroy dismisses any dialog and
     * drops the activity and controller before the next test.
     */
    @After
    public void releaseCore() {
        SQGameCore.getInstance().destroy();
    }

    @Test
    public void applicationInitialisesAndActivatesTracker() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YYBApplication);
        // Expects exactly these two GDTTracker lines, in this order, from application start alone.
        assertEquals(List.of("init ANDROID", "activateApp"), log("GDTTracker"));
    }

    @Test
    public void launchSetsUpGameAndLogsInHalfASecondLater() throws Exception {
        // Clearing the static listeners first means the checks below pass only if this launch sets
        // them again.
        YSDKApi.userListener = null;
        YSDKApi.buglyListener = null;
        ShareApi.getInstance().shareCallBack = null;
        GameActivity activity = launch();
        Window window = activity.getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        // Masking with both flags checks that fullscreen and keep-screen-on are set while ignoring
        // any other window flags.
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(flags, window.getAttributes().flags & flags);
        // The loading dialog is already showing right after launch, before any login.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(YSDKApi.userListener instanceof YSDKCallBack);
        assertTrue(YSDKApi.buglyListener instanceof YSDKCallBack);
        assertNotNull(YSDKApi.screenCapturer);
        assertNotNull(ShareApi.getInstance().shareCallBack);

        // No web view exists until the delayed login succeeds; runLogin advances the clock 500 ms
        // to fire it.
        assertNull(activity.gameWebView);
        runLogin();
        assertNotNull(activity.gameWebView);

        // The activation report goes to the code's own host, which no test reaches.
        for (int i = 0; i < 200 && log("SQYYB").stream().noneMatch(m -> m.startsWith("active resp")); i++) {
            // Each pass sleeps 25 ms for the background request and then idles the main looper so
            // its posted callback runs; 200 passes cap the wait at 5 s.
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(log("SQYYB").contains("active resp onNetworkError!"));
    }

    @Test
    public void loginPostsRecordAndReportToGamePage() throws Exception {
        GameActivity activity = launch();
        runLogin();
        // Reads back the record that onLoginSuccess stored; its open_id comes from the login
        // result this environment returns.
        String record = DBUtils.getString(activity, "yyb_data", "");
        assertEquals("stand-in-user", new JSONObject(record).getString("open_id"));
        FrameLayout main = activity.findViewById(R.id.sq_yyb_layout_main);
        // After login the main layout holds the game view and nothing else.
        assertEquals(1, main.getChildCount());
        assertSame(activity.gameWebView, main.getChildAt(0));
        PostingWebView web = web(activity);
        assertEquals(SQGameCore.GAME_URL, web.postedUrl);
        // The body is form-encoded: sqData carries the stored JSON record and sqInfo the report
        // data, each URL-encoded as UTF-8, and exactly one post is made.
        assertEquals(List.of("sqData=" + URLEncoder.encode(record, "UTF-8")
                + "&sqInfo=" + URLEncoder.encode(DataUnit.getReportData(), "UTF-8")), web.posts);

        // One progress from the start to the loaded page.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // showProgress returns early while a dialog is showing, which keeps the count at one even
        // if it is called again.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Calling the client's onPageFinished directly mimics the page finishing, which must
        // dismiss the dialog.
        web.getWebViewClient().onPageFinished(activity.gameWebView, SQGameCore.GAME_URL);
        assertFalse(progress.isShowing());

        // Null and empty input both encode to an empty string.
        assertEquals("", MD5Util.toURLEncoded(null));
        assertEquals("", MD5Util.toURLEncoded(""));
    }

    @Test
    public void emptyUrlIsIgnoredAndSecondLoginReusesWebView() {
        GameActivity activity = launch();
        runLogin();
        WebView first = activity.gameWebView;
        // Reads the private controller field by reflection so onLoginReady can be driven directly.
        IYYBController controller = ReflectionHelpers.getField(SQGameCore.getInstance(), "controller");
        // An empty URL must post nothing, so the count stays at one.
        controller.onLoginReady("");
        assertEquals(1, web(activity).posts.size());

        // Expects a second login to keep the same web view as the only child and to add a second
        // post.
        SQGameCore.getInstance().login(activity);
        assertSame(first, activity.gameWebView);
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.sq_yyb_layout_main)).getChildCount());
        assertEquals(2, web(activity).posts.size());
    }

    @Test
    public void failedLoginShowsMessageAndLogsInAgain() {
        GameActivity activity = launch();
        // Built by hand with a non-success flag so OnLoginNotify takes its failure branch.
        UserLoginRet failed = new UserLoginRet();
        failed.flag = 1002;
        failed.msg = "登录失败";
        YSDKApi.userListener.OnLoginNotify(failed);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // Expects the login that the failure branch starts again to have gone through and built
        // the game view.
        assertNotNull(activity.gameWebView);
    }

    @Test
    public void screenCaptureLeavesOutStatusBar() {
        GameActivity activity = launch();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Bitmap capture = YSDKApi.screenCapturer.caputureImage();
        assertEquals(metrics.widthPixels, capture.getWidth());
        // The expected height is the display height minus the visible frame's top, so an 800-pixel
        // display with a 24-pixel top gives 776.
        assertEquals(metrics.heightPixels - frame.top, capture.getHeight());
    }

    @Test
    public void shareResultsAreLoggedWithTheirDetails() {
        launch();
        ShareRet ret = new ShareRet();
        ret.shareType = ShareRet.ShareType.WX_FRIEND;
        ret.retCode = 7;
        ret.retMsg = "denied";
        ret.extInfo = "ext";
        ShareCallBack callBack = ShareApi.getInstance().shareCallBack;
        // One result object feeds all three callbacks, so the log lines differ only in their
        // prefix and in the error code and message added on failure.
        callBack.onSuccess(ret);
        callBack.onError(ret);
        callBack.onCancel(ret);
        List<String> logs = log("Share");
        assertEquals("分享成功！  分享路径：WX_FRIEND 透传信息：ext", logs.get(0));
        assertEquals("分享失败  分享路径：WX_FRIEND 错误码：7 错误信息：denied 透传信息：ext", logs.get(1));
        assertEquals("分享用户取消！  分享路径：WX_FRIEND 透传信息：ext", logs.get(2));
    }

    @Test
    public void crashReportCarriesReportData() {
        launch();
        // The crash listener registered at launch must return the same string DataUnit builds.
        assertEquals(DataUnit.getReportData(), YSDKApi.buglyListener.OnCrashExtMessageNotify());
    }

    @Test
    public void reportDataHoldsPhoneAndUserInfo() throws Exception {
        GameActivity activity = launch();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Report data is parsed as JSON and compared with device values read the same way
        // PhoneInfo reads them.
        JSONObject data = new JSONObject(DataUnit.getReportData());
        assertEquals(Build.MODEL, data.getString("model"));
        assertEquals(metrics.widthPixels, data.getInt("width"));
        assertEquals(metrics.heightPixels, data.getInt("height"));
        assertEquals("com.lordafen.yyb", data.getString("package_name"));
    }

    @Test
    public void lifecycleReachesYsdkAndGdtSession() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Clearing after setup drops the start-up lines, so only the calls below are compared.
        ShadowLog.clear();
        // Chains pause, stop, restart, resume and a new intent, and each one must reach the YSDK
        // log in that order.
        controller.pause().stop().restart().resume().newIntent(new Intent("relaunch"));
        controller.get().onActivityResult(9, -1, null);
        assertEquals(List.of("onPause", "onStop", "onRestart", "onResume", "handleIntent Intent { act=relaunch }",
                "onActivityResult 9 -1"), log("YSDK stand-in"));
        // The same steps must produce exactly one session end followed by one session start.
        assertEquals(List.of("onSessionEnd", "onSessionStart"), log("GDTTracker"));
    }

    @Test
    public void backAsksBeforeExitAndCancelKeepsPlaying() {
        GameActivity activity = launch();
        runLogin();
        // Back must show the exit dialog rather than finish the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertTrue(dialog.isShowing());
        // Cancel has no listener, so it only closes the dialog; idling lets the dialog's queued
        // close run.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertSame(activity.gameWebView,
                ((FrameLayout) activity.findViewById(R.id.sq_yyb_layout_main)).getChildAt(0));

        boolean[] confirmed = {false};
        // A separate ExitDialog with a flag-setting listener tests the confirm button without
        // asking the activity itself to exit.
        ExitDialog exit = new ExitDialog(activity, () -> confirmed[0] = true);
        exit.show();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void clearCacheAndToast() {
        GameActivity activity = launch();
        runLogin();
        // clearCache(true) must clear disk files on the game view and pause its timers.
        activity.clearCache(true);
        assertTrue(web(activity).didClearCacheIncludeDiskFiles());
        assertTrue(web(activity).timersPaused);
        activity.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
