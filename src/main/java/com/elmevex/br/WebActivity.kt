/*
 * Shows the page in Constant.button.link inside a WebView, with a banner ad and a toolbar titled
 * from Constant.button.title. The WebViewClient hands links to some document and image types to an
 * external viewer. It shows the progress bar from page start to finish and records each finished
 * URL in mUrl, which the refresh button reloads. The toolbar's up arrow and the back key share one
 * rule for going back or closing, and the WebView's history is saved and restored across
 * recreation.
 */
package com.elmevex.br

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.MimeTypeMap
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.elmevex.br.services.Constant

class WebActivity : AppCompatActivity() {
    private lateinit var load: ProgressBar
    private lateinit var webView: WebView
    /**
     * Starts as the button link and then follows onPageFinished, so refresh reloads the last fully
     * loaded page, not the first one.
     */
    private lateinit var mUrl: String

    @SuppressLint("SetJavaScriptEnabled", "AppCompatMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        mUrl = Constant.button.link
        val layout = findViewById<LinearLayout>(R.id.banner)
        val adView = AdView(this)
        layout.addView(adView)
        adView.adUnitId = getString(R.string.banner_id)
        adView.adSize = Constant.getAdSize(this, false)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        webView = findViewById(R.id.webview)
        load = findViewById(R.id.load)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = Constant.button.title
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener {
            if (load.visibility == View.VISIBLE) load.visibility = View.GONE
            // A URL ending in "#" closes the screen outright; otherwise it steps back through
            // WebView history and closes only when there is none. The spinner is hidden first so
            // it does not stay up after leaving a page mid-load.
            if (webView.url?.endsWith("#") == true) finish() else if (webView.canGoBack()) webView.goBack() else finish()
        }
        webView.settings.allowFileAccess = true
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.setSupportMultipleWindows(false)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.displayZoomControls = true
        webView.settings.builtInZoomControls = true
        webView.settings.userAgentString = "Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19"
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // The extension is looked up in the platform MIME map; an unknown one gives a null
                // type, and the link then loads in the WebView as usual.
                val extension = MimeTypeMap.getFileExtensionFromUrl(url)
                if (extension != null) {
                    val mimeTypeMap = MimeTypeMap.getSingleton()
                    val type = mimeTypeMap.getMimeTypeFromExtension(extension)
                    if (type != null) {
                        val mimeType = type.lowercase()
                        // This is a substring match on the MIME type: report.pdf gives
                        // application/pdf, which contains "pdf", so it opens with ACTION_VIEW and
                        // returning true stops the WebView from loading it.
                        if (mimeType.contains("pdf") || mimeType.contains("ppt") || mimeType.contains("doc") || mimeType.contains("jpeg") || mimeType.contains("png") || mimeType.contains("xls") || mimeType.contains("jpg")) {
                            startActivity(Intent(Intent.ACTION_VIEW).setData(request.url))
                            return true
                        } else return super.shouldOverrideUrlLoading(view, request)
                    }
                }
                // The default returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                load.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                mUrl = url
                load.visibility = View.GONE
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            // Replaces the page's alert with a native dialog; confirming the JsResult on dismiss
            // lets the page's alert() call return, and returning true marks the alert as handled.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                AlertDialog.Builder(this@WebActivity)
                    .setMessage(message)
                    .setNeutralButton("OK", { d, _ -> d.dismiss() })
                    .setOnDismissListener { result?.confirm() }
                    .show()
                return true
            }
        }
        findViewById<View>(R.id.mgl).setOnClickListener {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            // Pinned to the Chrome package, so the tab opens in Chrome.
            customTabsIntent.intent.setPackage("com.android.chrome")
            customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            customTabsIntent.launchUrl(this, Uri.parse(getString(R.string.mgl)))
        }
        // Notification entries also open their detail URL in a Custom Tab at once, on top of
        // loading the link in the WebView.
        if (Constant.button.title == "Notification Details") {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.intent.setPackage("com.android.chrome")
            customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            customTabsIntent.launchUrl(this, Uri.parse(Constant.button.detail))
        }
        // On recreation the WebView is refilled by onRestoreInstanceState instead, keeping its
        // history rather than restarting at mUrl.
        if (savedInstanceState == null) webView.loadUrl(mUrl)
        findViewById<View>(R.id.refresh).setOnClickListener { webView.loadUrl(mUrl) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        webView.restoreState(savedInstanceState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (load.visibility == View.VISIBLE) load.visibility = View.GONE
            if (webView.url?.endsWith("#") == true) finish() else if (webView.canGoBack()) webView.goBack() else finish()
            // The back key is consumed every time, so the system never runs its own back handling
            // here.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
