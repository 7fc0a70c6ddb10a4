/*
 * The system ConnectivityManager is asked afresh on every read of isOnline; no result is cached.
 */
package com.elmevex.br.services

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a connected network.
 */
class Network(private val ctx: Context) {

    val isOnline: Boolean
        get() {
            val manager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the safe call yields null, and the == true comparison turns
            // that into false.
            return manager.activeNetworkInfo?.isConnected == true
        }
}
