/*
 * Reads a bundled asset once as UTF-8 text holding a JSON array of entries, then answers lookups
 * on it: all entry titles, the details of the entry with a given title, and that entry's buttons.
 * Each getter parses the text again on every call, so the getters share nothing but that text and
 * can be called in any order. If the asset can't be read, the text stays empty and every getter
 * returns an empty list or an empty string.
 */
package com.elmevex.br.services

import android.content.Context
import java.io.IOException
import java.nio.charset.StandardCharsets
import org.json.JSONArray
import org.json.JSONException

class AppData(ctx : Context) {

    private val data : String

    init {
        var json = ""
        try {
            val inputStream = ctx.assets.open("formatter.md")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, StandardCharsets.UTF_8)
        } catch (
            ex: IOException){}

        data = json
    }

    fun getServiceList() : List<String>{
        val list = ArrayList<String>()

        if (data!="") {
            try {
                val array = JSONArray(data)
                // A JSONException on any entry ends the loop, so the returned list keeps only the
                // titles collected before the bad entry.
                for (i in 0..<array.length()){
                    val item = array.getJSONObject(i)
                    val title = item.getString("title")
                    list.add(title)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return  list
    }

    fun getInfo(title : String) : String{

        var details = ""

        if (data!="") {
            try {
                val array = JSONArray(data)
                for (i in 0..<array.length()){
                    val item = array.getJSONObject(i)
                    // Every entry is checked with no early exit, so when two entries share a title
                    // the details of the last one win; no match returns an empty string.
                    if (item.getString("title") ==  title){
                        details = item.getString("details")
                    }
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return  details
    }

    fun getButtons(title : String) : List<Button>{
        val list = ArrayList<Button>()

        if (data!="") {
            try {
                val array = JSONArray(data)
                for (i in 0..<array.length()){
                    val item = array.getJSONObject(i)
                    // Buttons from every entry with this title are appended in order; a button
                    // lacking any of its four keys throws and ends parsing, keeping the buttons
                    // gathered so far.
                    if (item.getString("title") ==  title){
                        val buttonArray = item.getJSONArray("button")
                        for (x in 0..<buttonArray.length()){
                            val buttonItem = buttonArray.getJSONObject(x)
                            val button = Button(
                                buttonItem.getString("title"),
                                buttonItem.getString("details"),
                                buttonItem.getString("link"),
                                buttonItem.getString("open") )
                            list.add(button)
                        }
                    }
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return  list
    }

    /**
     * detail is filled from the JSON key details, and type from the key open.
     */
    class Button(val title : String, val detail : String,  val link : String, val type : String)
}
