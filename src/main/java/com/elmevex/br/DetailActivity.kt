/*
 * Everything this screen shows and does comes from the shared Constant.button, so that object must
 * be set before the activity starts; the intent carries nothing. onCreate fills the toolbar and
 * the text once. The click handler reads Constant.button again at tap time, so the action follows
 * whatever button is stored when the user taps.
 */
package com.elmevex.br

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent

import com.elmevex.br.services.Constant

/**
 * Shows the button stored in Constant.button. Its action opens the button's link in WebActivity
 * when its type is "web", and in a custom tab otherwise.
 */
class DetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = Constant.button.title
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.des).text = Constant.button.detail
        findViewById<View>(R.id.btn).setOnClickListener {
            // The match is exact and case-sensitive. Only the type "web" starts WebActivity, and
            // it passes no extras; every other value, including an empty one, goes to a custom
            // tab.
            if (Constant.button.type == "web") startActivity(Intent(this, WebActivity::class.java))
            else {
                val customTabsIntent = CustomTabsIntent.Builder().build()
                // setPackage limits the tab to that one browser package.
                customTabsIntent.intent.setPackage("com.android.chrome")
                // This assignment replaces the intent's whole flag set with NEW_TASK alone, rather
                // than adding to it.
                customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Uri.parse does not check the link, so a malformed link string reaches launchUrl
                // as it is.
                customTabsIntent.launchUrl(this, Uri.parse(Constant.button.link))
            }
        }
    }
}
