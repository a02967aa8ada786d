/*
 * Opens a web page of offers or info for the operator, number and category received as intent
 * extras. The values are appended as query parameters to a base URL from string resources and
 * loaded in a WebView with JavaScript on. Back presses step through the WebView's history before
 * leaving the screen.
 */
package com.pelritix.user.pelritix;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ViewOffer extends AppCompatActivity {
    TextView head;
    String USERKEY;
    private WebView mWebView;
    String cat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_offer);
        head = findViewById(R.id.head);
        offer();
    }

    private void offer() {
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras with a non-null "cat", or the checks below throw.
        final String oprid = extras.getString("oprid");
        final String num = extras.getString("num");
         cat = extras.getString("cat");

        // Case-sensitive matches, so "Postpaid" keeps the heading from the layout.
        if (cat.equals("postpaid")||cat.equals("Electricity")||cat.equals("gas")||cat.equals("Insurance")){
            head.setText("View Info");
        }
        USERKEY = Tools.getLocalData(this, AppInfo.login_key);
        EditText test =findViewById(R.id.test);
        test.setText(oprid+USERKEY);
        mWebView = findViewById(R.id.activity_main_webview);

        // A WebViewClient keeps followed links inside this WebView instead of handing them to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String url=getString(R.string.check_offer_info);


        // For operator 12, number 9000 and category gas this yields
        // "?operator=12&number=9000&type=gas".
        String parameters = "?operator=" + oprid + "&number=" + num+ "&type=" + cat;


        System.out.println("check_offer_info " + url + parameters);
        mWebView.loadUrl(url + parameters);
        mWebView.setWebViewClient(new WebViewClient());
    }
    @Override
    public void onBackPressed() {
        // Go back in the WebView history if there is any
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    public void btn_finish(View view) {
        finish(); }
}
