/*
 * Checks both add-money paths from Dashboard against the test backend. The UPI test follows the
 * typed amount into the URL, then calls the page's JavaScript bridge. An error answer keeps the
 * page open with a toast. A payment answer sent from another thread must finish the activity only
 * once the main looper runs, toasting both ids. The web-payment test checks the empty-amount
 * refusal and that the page posts username, type and amount as a form body, which PostingWebView
 * captures.
 */
package com.pelritix.user.pelritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import com.pelritix.user.pelritix.PaytmActivity.PaytmWebView;
import com.pelritix.user.pelritix.PaytmActivity.UPINewActivity;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Puts PostingWebView in place of the WebView shadow for every test in this class.
 */
@Config(shadows = PaymentTest.PostingWebView.class)
public class PaymentTest extends AppTest {

    /** Records what postUrl is given, which Robolectric's own WebView shadow drops. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * The last values passed to postUrl; both stay null until the page posts.
         */
        String postedUrl, postedBody;

        @Implementation
        protected void postUrl(String url, byte[] body) {
            postedUrl = url;
            // The body bytes are decoded as UTF-8 so the test can compare a string, for example
            // username=LK-1001&type=main&amount=100.
            postedBody = new String(body, StandardCharsets.UTF_8);
        }
    }

    /** Dashboard with that amount typed and the button of that tag tapped. */
    static Dashboard addMoney(String amount, String button) {
        Dashboard dashboard = start(Dashboard.class);
        type(dashboard, R.id.edt_amount, amount);
        // The button is found by its tag, as passed in button, and the main looper is idled so
        // anything the click posts gets to run.
        dashboard.getWindow().getDecorView().findViewWithTag(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    @Test
    public void upiPageOpensForTheAmountAndReportsThroughTheBridge() throws Exception {
        // The spaces in " 250 " test the trim: the URL must carry 250 with no spaces.
        UPINewActivity upi = next(addMoney(" 250 ", "upi"), UPINewActivity.class);
        WebView web = upi.findViewById(R.id.wvUPI);
        assertEquals("http://localhost:18089/upi?username=LK-1001&amount=250", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // "Interface" is the name under which the page's bridge object is fetched from the
        // WebView.
        UPINewActivity.WebviewInterface bridge = (UPINewActivity.WebviewInterface) shadowOf(web).getJavascriptInterface("Interface");

        bridge.errorResponse();
        assertEquals("Transaction Error.", ShadowToast.getTextOfLatestToast());
        assertFalse(upi.isFinishing());
        // WebView calls JavaScript bridge methods off the main thread, so the call below is made
        // from its own thread.
        HandlerThread javaBridge = new HandlerThread("JavaBridge");
        javaBridge.start();
        CountDownLatch called = new CountDownLatch(1);
        new Handler(javaBridge.getLooper()).post(() -> {
            bridge.paymentResponse("UPI1", "TXN1");
            called.countDown();
        });
        // The call must return within five seconds, so paymentResponse must not block waiting for
        // the main thread.
        assertTrue(called.await(5, TimeUnit.SECONDS));
        // Right after the call the activity is not yet finishing, which shows the finish was
        // posted to the main looper rather than done on the bridge thread.
        assertFalse("navigation ran on the bridge's thread", upi.isFinishing());
        waitFor(upi::isFinishing);
        // The toast appends the two ids passed in, joined by a comma, after the fixed text.
        assertEquals("Payment has been Done.UPI1,TXN1", ShadowToast.getTextOfLatestToast());
        javaBridge.quit();

        // A second page checks that the close button finishes the activity without any payment
        // answer.
        UPINewActivity closed = next(addMoney("10", "upi"), UPINewActivity.class);
        click(closed, R.id.btnClose);
        assertTrue(closed.isFinishing());
    }

    @Test
    public void paytmPagePostsTheAmountForTheMainBalanceAndGoesBackToDashboard() {
        // Spaces alone count as empty after trim, so the toast shows and no activity starts.
        Dashboard empty = addMoney("  ", "paytm");
        assertEquals("Enter Amount !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        PaytmWebView paytm = next(addMoney("100", "paytm"), PaytmWebView.class);
        PostingWebView web = (PostingWebView) shadowOf((WebView) paytm.findViewById(R.id.paytm_webview));
        assertEquals("http://localhost:18089/paytm", web.postedUrl);
        // The form fields must come in this order, with the amount as typed.
        assertEquals("username=LK-1001&type=main&amount=100", web.postedBody);

        click(paytm, R.id.btn_go_back);
        // next asserts that the activity started by the go-back button is Dashboard.
        next(paytm, Dashboard.class);
    }
}
