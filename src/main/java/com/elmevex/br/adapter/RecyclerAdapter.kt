/*
 * Shows cards for one slice of AppData's service list, picked by type, with the parallel titleList
 * and iconList filled once in init. Each tap first plays the full-screen ad in
 * Constant.fullScreenAd when there is one. Then itemClick either opens a custom tab for the fourth
 * card of types 1 to 3, or stores the card's title in Constant.TITLE and starts InfoActivity.
 */
package com.elmevex.br.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.elmevex.br.InfoActivity
import com.elmevex.br.R
import com.elmevex.br.services.AppData
import com.elmevex.br.services.Constant
import com.elmevex.br.services.FullScreenAd

class RecyclerAdapter(private val ctx: Context, private val type: Int) : RecyclerView.Adapter<RecyclerAdapter.ItemHolder>() {
    /**
     * Drawable ids, matched to titleList by index. getItemCount counts titleList only, so every
     * shown title position needs an icon here.
     */
    private val iconList = mutableListOf<Int>()
    private val titleList = mutableListOf<String>()

    init {
        // Types 1 to 3 read fixed indices up to 8, so the service list needs at least nine entries
        // or init throws IndexOutOfBoundsException.
        val serviceList = AppData(ctx).getServiceList()

        // Each type shows its own slice of the service list
        if (type == 1) {
            for (i in 0..2) titleList.add(serviceList[i])
            titleList.add("लाइव क्विज खेलें")

            iconList.add(R.drawable.a)
            iconList.add(R.drawable.n)
            iconList.add(R.drawable.ecard)
            iconList.add(R.drawable.predchamp)
        } else if (type == 2) {
            for (i in 3..5) titleList.add(serviceList[i])
            titleList.add("Play & Win")

            iconList.add(R.drawable.r)
            iconList.add(R.drawable.p)
            iconList.add(R.drawable.g)
            iconList.add(R.drawable.b1)
        } else if (type == 3) {
            for (i in 6..8) titleList.add(serviceList[i])
            titleList.add("ऑनलाइन गेम खेलें")

            iconList.add(R.drawable.k)
            iconList.add(R.drawable.s)
            iconList.add(R.drawable.b)
            iconList.add(R.drawable.quizzop)
        } else {
            // Any type other than 1, 2 or 3 takes every entry from index 9 on; with 13 entries
            // that gives four titles, one per icon below.
            for (i in 9 until serviceList.size) titleList.add(serviceList[i])

            iconList.add(R.drawable.bhulekh)
            iconList.add(R.drawable.jan)
            iconList.add(R.drawable.smgid)
            iconList.add(R.drawable.lby)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.card, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.title.text = titleList[holder.adapterPosition]
        holder.image.setImageDrawable(ResourcesCompat.getDrawable(ctx.resources, iconList[position], null))

        // Visibility is set on every bind, including GONE, because holders are reused and would
        // otherwise keep the ad marker of a previous row.
        if (type == 1 && holder.adapterPosition == 3) holder.itemView.findViewById<View>(R.id.ad).visibility = View.VISIBLE
        else if (type == 2 && holder.adapterPosition == 3) holder.itemView.findViewById<View>(R.id.ad).visibility = View.VISIBLE
        else if (type == 3 && holder.adapterPosition == 3) holder.itemView.findViewById<View>(R.id.ad).visibility = View.VISIBLE
        else holder.itemView.findViewById<View>(R.id.ad).visibility = View.GONE

        holder.itemView.setOnClickListener {
            // With no ad object the click goes straight to itemClick; otherwise navigation waits
            // for the ad's completion callback.
            if (Constant.fullScreenAd != null) {
                Constant.fullScreenAd?.show(object : FullScreenAd.OnCompleteListener {
                    override fun onComplete() {
                        itemClick(holder.adapterPosition)
                    }
                })
            } else itemClick(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return titleList.size
    }

    /**
     * Position 3 opens the R.string.predchamp link for types 1 and 2 and the R.string.gamezop link
     * for type 3. Every other position falls through to InfoActivity.
     */
    fun itemClick(position: Int) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.intent.setPackage("com.android.chrome")
        // FLAG_ACTIVITY_NEW_TASK lets the launch work when ctx is not an Activity context.
        customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        if (type == 1 && position == 3) customTabsIntent.launchUrl(ctx, Uri.parse(ctx.getString(R.string.predchamp)))
        else if (type == 2 && position == 3) customTabsIntent.launchUrl(ctx, Uri.parse(ctx.getString(R.string.predchamp)))
        else if (type == 3 && position == 3) customTabsIntent.launchUrl(ctx, Uri.parse(ctx.getString(R.string.gamezop)))
        else {
            // Constant.TITLE is the only data handed to InfoActivity, so it must be set before
            // startActivity.
            Constant.TITLE = titleList[position]
            ctx.startActivity(Intent(ctx, InfoActivity::class.java))
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.txt)
        val image = itemView.findViewById<ImageView>(R.id.img)
    }
}
