/*
 * Robolectric tests for the payment page. Each test opens PayActivity from the Intent that
 * GameActivity.startPayActivity launches, then drives its WebView client directly. They check the
 * Referer header on the first load and on same-host links, and the hand-off of app-scheme links to
 * another app, with a toast when no app can open them. They also check that the page closes on
 * main-frame errors and that a hidden page closes when the user comes back after a hand-off.
 */
package com.lordafen.yyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.lordafen.yyb.libs.SQGameCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private static final String PAY_URL = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1";

    /** Opens the pay page as the game does, through GameActivity.startPayActivity. */
    private static ActivityController<PayActivity> start(boolean hidden) {
        // Building PayActivity from the captured Intent means its extras, the hidden flag among
        // them, are exactly what the game side sets.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.startPayActivity(PAY_URL, hidden);
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(PayActivity.class, intent).setup();
    }

    private static PayActivity open(boolean hidden) {
        return start(hidden).get();
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // Dynamic proxy that answers isForMainFrame with the given flag and every other call with
        // the pay page Uri, which covers getUrl.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : Uri.parse(PAY_URL));
    }

    @After
    public void releaseCore() {
        // Releases the shared SQGameCore so the GameActivity built in start does not carry over
        // into the next test.
        SQGameCore.getInstance().destroy();
    }

    @Test
    public void payPageLoadsWithReferer() {
        PayActivity pay = open(false);
        ShadowWebView web = shadowOf(pay.myWebView);
        assertEquals(PAY_URL, web.getLastLoadedUrl());
        assertEquals(PayActivity.RequestReferer, web.getLastAdditionalHttpHeaders().get("Referer"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void appSchemesGoToAnotherAppOrToastAndClose() {
        PayActivity pay = open(false);
        WebViewClient client = shadowOf(pay.myWebView).getWebViewClient();
        // While an app can resolve the intent, the link is handed off as ACTION_VIEW and the page
        // stays open.
        assertTrue(client.shouldOverrideUrlLoading(pay.myWebView, "weixin://wap/pay?prepayid=1"));
        Intent view = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", view.getDataString());
        assertFalse(pay.isFinishing());

        // checkActivities(true) makes Robolectric throw when no activity matches an intent, so the
        // same link now takes the no-app path: a toast, then finish.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(pay.myWebView, "weixin://wap/pay?prepayid=1"));
        assertEquals("请先安装相关应用", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void onlyPayHostLinksKeepReferer() {
        PayActivity pay = open(false);
        ShadowWebView web = shadowOf(pay.myWebView);
        WebViewClient client = web.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(pay.myWebView, "https://wx.tenpay.com/next"));
        assertEquals("https://wx.tenpay.com/next", web.getLastLoadedUrl());
        assertEquals(PayActivity.RequestReferer, web.getLastAdditionalHttpHeaders().get("Referer"));
        // A link on another host is loaded with no extra headers at all, so the Referer is not
        // passed on.
        assertTrue(client.shouldOverrideUrlLoading(pay.myWebView, "https://other.example/"));
        assertEquals("https://other.example/", web.getLastLoadedUrl());
        assertNull(web.getLastAdditionalHttpHeaders());
    }

    @Test
    public void onlyMainFrameErrorClosesPage() {
        PayActivity pay = open(false);
        WebViewClient client = shadowOf(pay.myWebView).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A sub-resource failure leaves the page open; only the main-frame failure closes it.
        client.onReceivedError(pay.myWebView, request(false), error);
        assertFalse(pay.isFinishing());
        client.onReceivedError(pay.myWebView, request(true), error);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void hiddenPageClosesOnReturnFromWallet() {
        ActivityController<PayActivity> controller = start(true);
        PayActivity pay = controller.get();
        assertFalse(pay.isFinishing());
        // A pause and resume before any hand-off must not close the hidden page.
        controller.pause().resume();
        assertFalse(pay.isFinishing());
        shadowOf(pay.myWebView).getWebViewClient().shouldOverrideUrlLoading(pay.myWebView, "weixin://wap/pay?prepayid=1");
        // After an app-scheme hand-off, returning to the page closes it.
        controller.pause().resume();
        assertTrue(pay.isFinishing());
    }
}
