package com.pelritix.user.pelritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.pelritix.user.pelritix.PaytmActivity.PaytmWebView;
import com.pelritix.user.pelritix.PaytmActivity.UPINewActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@Config(shadows = PaymentTest.PostingWebView.class)
public class PaymentTest extends AppTest {

    /** Records what postUrl is given, which Robolectric's own WebView shadow drops. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl, postedBody;

        @Implementation
        protected void postUrl(String url, byte[] body) {
            postedUrl = url;
            postedBody = new String(body, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void upiPageReportsThroughTheBridge() {
        UPINewActivity upi = start(UPINewActivity.class, "PAYMENTURL", "http://localhost:18089/upi?txn=A1");
        WebView web = upi.findViewById(R.id.wvUPI);
        assertEquals("http://localhost:18089/upi?txn=A1", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        UPINewActivity.WebviewInterface bridge = (UPINewActivity.WebviewInterface) shadowOf(web).getJavascriptInterface("Interface");

        bridge.errorResponse();
        assertEquals("Transaction Error.", ShadowToast.getTextOfLatestToast());
        assertFalse(upi.isFinishing());
        bridge.paymentResponse("A1", "T9");
        assertEquals("Payment has been Done.A1,T9", ShadowToast.getTextOfLatestToast());
        assertTrue(upi.isFinishing());

        UPINewActivity closed = start(UPINewActivity.class, "PAYMENTURL", "http://localhost:18089/upi");
        click(closed, R.id.btnClose);
        assertTrue(closed.isFinishing());
    }

    @Test
    public void paytmPagePostsTheEncodedFormAndGoesBackToDashboard() {
        PaytmWebView paytm = start(PaytmWebView.class, "amount", "100", "type", "wallet & bank");
        PostingWebView web = (PostingWebView) shadowOf((WebView) paytm.findViewById(R.id.paytm_webview));
        assertEquals("http://localhost:18089/paytm", web.postedUrl);
        assertEquals("username=LK-1001&type=wallet+%26+bank&amount=100", web.postedBody);

        click(paytm, R.id.btn_go_back);
        next(paytm, Dashboard.class);
    }
}
