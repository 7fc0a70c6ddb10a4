/*
 * The screen uses Constant.TITLE, set before it starts, as its one key into AppData. With that key
 * it fills the toolbar title, the description and the list of buttons. OptionAdapter then turns
 * each button into a row.
 */
package com.elmevex.br

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.elmevex.br.adapter.OptionAdapter
import com.elmevex.br.services.AppData
import com.elmevex.br.services.Constant

/**
 * Shows the details of the service named by Constant.TITLE and its buttons, each of which opens
 * DetailActivity through OptionAdapter.
 */
class InfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = Constant.TITLE
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The arrow finishes this activity rather than navigating up to a parent.
        toolbar.setNavigationOnClickListener { finish() }
        // One AppData object serves both lookups under the same TITLE, so the description and the
        // buttons always belong to the same service.
        val appData = AppData(this)
        findViewById<TextView>(R.id.des).text = appData.getInfo(Constant.TITLE)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = OptionAdapter(this, appData.getButtons(Constant.TITLE))
    }
}
