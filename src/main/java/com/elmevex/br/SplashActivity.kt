/*
 * Gates entry to MainActivity: when Network reports online, it waits three seconds on the main
 * thread, then either shows a one-time disclaimer dialog or goes straight on; offline, it only
 * shows a toast and stays on this screen. The disclaimer is remembered as a boolean in shared
 * preferences named after the app, and it is set only when OK is tapped.
 */
package com.elmevex.br

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.elmevex.br.services.Network

class SplashActivity : AppCompatActivity() {
    /**
     * Bound to the main looper so the delayed task touches views on the UI thread, and kept as a
     * field so onDestroy can cancel it.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val sharedPreferences = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE)
        if (Network(this).isOnline) {
            handler.postDelayed({
                if (!sharedPreferences.getBoolean("disclaimer", false)) {
                    val dialog = Dialog(this)
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    dialog.setContentView(R.layout.disclaimer)
                    // Back and outside taps cannot close it, so OK is the only way on.
                    dialog.setCancelable(false)
                    dialog.findViewById<View>(R.id.ok).setOnClickListener {
                        sharedPreferences.edit().putBoolean("disclaimer", true).apply()
                        dialog.dismiss()
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                    dialog.show()
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }, 3000)
        } else Toast.makeText(this, "No internet found", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // A splash left during the delay (back, or recreated) moves on no more.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
