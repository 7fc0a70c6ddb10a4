/*
 * Fills a navigation drawer with nine fixed rows, using parallel titleList and iconList built in
 * init, and routes each tap by its position after closing the drawer. Positions 1, 3, 5, 7 and 8
 * open links in a custom tab through openChromeCustomTabUrl. That method pins the package
 * com.android.chrome only when isBrowserInstalled finds it. Positions 2 and 4 open store pages
 * with a plain ACTION_VIEW intent, row 6 opens WebActivity, and row 0 only closes the drawer.
 */
package com.elmevex.br.adapter

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import com.elmevex.br.R
import com.elmevex.br.WebActivity
import com.elmevex.br.services.AppData
import com.elmevex.br.services.Constant

class SidebarAdapter(private val context: Context, private val drawer: DrawerLayout) : RecyclerView.Adapter<SidebarAdapter.MenuHolder>() {
	/**
	 * Same order as titleList: the icon at index i belongs to title i, so adding a row means
	 * adding to both lists at the same index.
	 */
	private val iconList = mutableListOf<Int>()
	private val titleList = mutableListOf<String>()

	init {
		titleList.add("होम पेज जाएँ")
		titleList.add("गेम खेलें कोइन जीतें")
		titleList.add("अपना अनुभव शेयर करें")

		titleList.add("क्विज खेलें जीतें coin")
		titleList.add("हमारे सभी एप्प देखें")
		titleList.add("खेलें और जीते")
		titleList.add("आवास योजना न्यू नाम लिस्ट")
		titleList.add("Play & Earn Reward")
		titleList.add("Privacy Policy")

		iconList.add(R.drawable.home)
		iconList.add(R.drawable.quizzop)
		iconList.add(R.drawable.star)

		iconList.add(R.drawable.quizzop)
		iconList.add(R.drawable.app)
		iconList.add(R.drawable.predchamp)
		iconList.add(R.drawable.list)
		iconList.add(R.drawable.wincoin)
		iconList.add(R.drawable.policy)
	}
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuHolder {
		val view = LayoutInflater.from(context).inflate(R.layout.side_menu, parent, false)
		return MenuHolder(view)
	}

	override fun onBindViewHolder(holder: MenuHolder, position: Int) {
		// The icon is drawn as the background of a TextView, because image is looked up as a
		// TextView.
		holder.image.background = ResourcesCompat.getDrawable(context.resources, iconList[position], null)
		holder.title.setText(titleList[position])

		// Odd positions 1, 3, 5 and 7 are promotional rows: they show the ad label and black text
		// on the ads drawable. Other rows get white text and no background.
		if (position == 1 || position == 3 || position == 5 || position == 7) {
			holder.ad.visibility = View.VISIBLE
			holder.title.setTextColor(context.resources.getColor(R.color.black, null))
			holder.title.setBackground(ResourcesCompat.getDrawable(context.resources, R.drawable.ads, null))
		} else {
			holder.ad.visibility = View.GONE
			holder.title.setTextColor(context.resources.getColor(R.color.white, null))
			holder.title.setBackground(null)
		}

		holder.itemView.setOnClickListener {
			// The drawer closes for every row before the branch, so row 0's own close repeats it
			// and does nothing more.
			drawer.closeDrawer(GravityCompat.START)

			// The branch uses the position captured at bind time, which matches the row because
			// the lists never change after init.
			when (position) {
				0 -> {
					drawer.closeDrawer(GravityCompat.START)
				}
				1 -> openChromeCustomTabUrl(context, context.getString(R.string.gamezop))
				3 -> openChromeCustomTabUrl(context, context.getString(R.string.quizzop))
				5 -> openChromeCustomTabUrl(context, context.getString(R.string.predchamp))
				7 -> openChromeCustomTabUrl(context, context.getString(R.string.qureka))
				2 -> {
					val intent = Intent(Intent.ACTION_VIEW)
					// The link is built from the app's own packageName, so it follows whatever id
					// the app is installed under.
					intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)
					context.startActivity(intent)
				}
				4 -> {
					val intent = Intent(Intent.ACTION_VIEW)
					intent.data = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")
					context.startActivity(intent)
				}
				// Row 6 hands its title and link to WebActivity through Constant.button, which it reads.
				6 -> {
					val intent = Intent(context, WebActivity::class.java)
					// The empty second field and the "web" tag are passed as they stand; only this
					// row builds its Button here rather than taking one from a list.
					Constant.button = AppData.Button("आवास योजना न्यू नाम लिस्ट", "", "https://rhreporting.nic.in/netiay/Benificiary.aspx", "web")
					context.startActivity(intent)
				}
				8 -> openChromeCustomTabUrl(context, "https://sites.google.com/view/placeholder-page/home")
			}
		}
	}

	override fun getItemCount(): Int {
		return titleList.size
	}

	inner class MenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val title = itemView.findViewById<TextView>(R.id.text)
		val image = itemView.findViewById<TextView>(R.id.icon)
		val ad = itemView.findViewById<TextView>(R.id.ad)
	}

	private fun openChromeCustomTabUrl(ctx: Context, url: String) {
		val customTabsIntent = CustomTabsIntent.Builder().build()
		try {
			// When the package is present the tab is pinned to it; otherwise no package is set and
			// the system picks any app able to handle the URL.
			if (isBrowserInstalled(ctx)) {
				customTabsIntent.intent.setPackage("com.android.chrome")
				customTabsIntent.intent.flags =  Intent.FLAG_ACTIVITY_NEW_TASK
				customTabsIntent.launchUrl(ctx, Uri.parse(url))
			} else {
				customTabsIntent.intent.flags =  Intent.FLAG_ACTIVITY_NEW_TASK
				customTabsIntent.launchUrl(ctx, Uri.parse(url))
			}
		} catch (exception: Exception) {
			exception.printStackTrace()
		}
	}

	private fun isBrowserInstalled(ctx: Context): Boolean {
		// The flag starts true and becomes false only when getPackageInfo throws
		// NameNotFoundException for a missing package.
		var installed = true
		try {
			ctx.packageManager.getPackageInfo("com.android.chrome", 0)
		} catch (e: PackageManager.NameNotFoundException) {
			installed = false
		}
		return installed
	}

}
