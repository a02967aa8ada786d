/*
 * Shows a payment page in an embedded WebView by posting the stored login value, payment type and
 * amount as a form body to a URL from string resources. Amount and type come from intent extras.
 */
package com.pelritix.user.pelritix.PaytmActivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.pelritix.user.pelritix.AppInfo
import com.pelritix.user.pelritix.Dashboard
import com.pelritix.user.pelritix.R
import com.pelritix.user.pelritix.Tools
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class PaytmWebView : AppCompatActivity() {
    var Token = ""
    lateinit var amount: String
    lateinit var type: String
    lateinit var btn_go_back: Button
    lateinit var paytm_webview: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paytm_web_view)

        btn_go_back = findViewById<Button>(R.id.btn_go_back)
        paytm_webview = findViewById<WebView>(R.id.paytm_webview)

        // Starting this screen without extras throws here, and a missing key becomes the text
        // "null" through the string templates below.
        val bundle = intent.extras!!
        amount = "${bundle.getString("amount")}"
        type = "${bundle.getString("type")}"

        btn_go_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@PaytmWebView, Dashboard::class.java)
                startActivity(intent)
            }
        })

        Token = Tools.getLocalData(applicationContext, AppInfo.login_key)
        // A plain WebViewClient keeps navigation inside this WebView instead of opening an
        // external browser.
        paytm_webview.setWebViewClient(WebViewClient())
        val webSettings: WebSettings = paytm_webview.getSettings()
        webSettings.setJavaScriptEnabled(true)
        val URL = getString(R.string.paytm)
        try {
            // Encoding stops characters like & or = from breaking the fields; an amount of "10 5"
            // is sent as "10+5".
            val postdata = "username=" + URLEncoder.encode(Token, "UTF-8") +
                    "&type=" + URLEncoder.encode(type, "UTF-8") +
                    "&amount=" + URLEncoder.encode(amount, "UTF-8")

            paytm_webview.postUrl(URL, postdata.toByteArray())
            paytm_webview.setWebViewClient(WebViewClient())
        } catch (e: UnsupportedEncodingException) {
            // Failures are only logged, leaving the WebView blank.
            e.printStackTrace()
        }
    }

}
