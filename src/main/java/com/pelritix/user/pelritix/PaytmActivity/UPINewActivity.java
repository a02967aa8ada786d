/*
 * Shows a payment page in a WebView, loading the URL passed as the "PAYMENTURL" extra, and lets
 * that page's scripts report back through an object registered under the name "Interface". The
 * page calls errorResponse to show an error toast, or paymentResponse with two transaction ids to
 * show them and then leave the screen; the close button leaves the same way. initWebView runs
 * before loadUrl so scripts and the bridge are in place when the page starts.
 */
package com.pelritix.user.pelritix.PaytmActivity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelritix.user.pelritix.R;

public class UPINewActivity extends AppCompatActivity {

    String TAG = "UPINewActivity";
    Bundle bundle;
    WebView mWebView;
    Context context;
    Button btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upinew);
        // Allow remote WebView debugging in debuggable builds
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
            WebView.setWebContentsDebuggingEnabled(true);

        // The launching intent must carry extras holding a "PAYMENTURL" string, since the bundle
        // is read here directly.
        bundle = getIntent().getExtras();
        String PAYMENT_URL = bundle.getString("PAYMENTURL");

        // Kept so the inner bridge class, which is not itself a Context, can build its toasts.
        context = this;
        mWebView = findViewById(R.id.wvUPI);
        btnClose = findViewById(R.id.btnClose);

        initWebView();
        mWebView.loadUrl(PAYMENT_URL);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient());

        // Page scripts reach this object as Interface, for example Interface.paymentResponse("A1",
        // "T9"), and only methods marked @JavascriptInterface are callable from them.
        mWebView.addJavascriptInterface(new WebviewInterface(), "Interface");
    }

    public class WebviewInterface {
        @JavascriptInterface
        public void errorResponse() {
            Toast.makeText(context, "Transaction Error.", Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void paymentResponse(final String client_txn_id, final String txn_id) {
            // The ids are appended with no space, so ids "A1" and "T9" give "Payment has been
            // Done.A1,T9".
            Toast.makeText(context, "Payment has been Done." + client_txn_id +","+txn_id, Toast.LENGTH_LONG).show();

            // Only success closes the screen. An error leaves the page open. The bridge runs on
            // its own thread, and navigation belongs on the main one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }
}
