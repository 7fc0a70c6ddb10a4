/*
 * Renders one tappable row per AppData.Button in list. A tap plays the full-screen ad in
 * Constant.fullScreenAd, and its completion callback stores the tapped button in Constant.button
 * and starts DetailActivity. The app-wide Constant.isAdShown flag picks the ad call: the first tap
 * calls shows() and sets the flag, and later taps call show(). Only the fifth row makes its ad
 * view visible, and that view opens a custom tab instead.
 */
package com.elmevex.br.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.RecyclerView

import com.elmevex.br.DetailActivity
import com.elmevex.br.R
import com.elmevex.br.services.AppData
import com.elmevex.br.services.Constant
import com.elmevex.br.services.FullScreenAd

class OptionAdapter(val context: Context, val list: List<AppData.Button>) : RecyclerView.Adapter<OptionAdapter.MenuHolder>() {
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuHolder {
		val view = LayoutInflater.from(context).inflate(R.layout.button, parent, false)
		return MenuHolder(view)
	}
	override fun onBindViewHolder(holder: MenuHolder, position: Int) {
		holder.title.setText(list[position].title)

        holder.title.visibility = View.VISIBLE

		// The ad view shows only at adapter position 4, the fifth row. The else branch resets it
		// to GONE because a recycled holder may still be VISIBLE from an earlier bind.
		if (holder.adapterPosition == 4) holder.adView.visibility = View.VISIBLE
		else  holder.adView.visibility = View.GONE

		holder.title.setOnClickListener {
			if (Constant.isAdShown) {
				Constant.fullScreenAd?.show(object : FullScreenAd.OnCompleteListener {
					override fun onComplete() {
						// The position is read when the ad completes, not at bind time, so the
						// button matches the holder's current row.
						Constant.button = list[holder.adapterPosition]
						context.startActivity(Intent(context, DetailActivity::class.java))
					}
				})
			} else {
				// The flag is set before the ad call, so a second tap during the first ad already
				// takes the show() path.
				Constant.isAdShown = true
				Constant.fullScreenAd?.shows(object : FullScreenAd.OnCompleteListener {
					override fun onComplete() {
						Constant.button = list[holder.adapterPosition]
						context.startActivity(Intent(context, DetailActivity::class.java))
					}
				})	
			}
		}
		
		holder.adView.setOnClickListener {
			val customTabsIntent = CustomTabsIntent.Builder().build()
			customTabsIntent.intent.setPackage("com.android.chrome")
			customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
			customTabsIntent.launchUrl(context, Uri.parse(context.getString(R.string.predchamp)))
		}

	}
	override fun getItemCount(): Int {
		return list.size
	}
	inner class MenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val title = itemView.findViewById<TextView>(R.id.btn)
		val adView = itemView.findViewById<RelativeLayout>(R.id.ad_view)
	}
}
