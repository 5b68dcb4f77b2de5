/*
 * After a page loads, runs getLocatorsUsingWindowFind in the collector's WebView with the search
 * text. The returned JSON array becomes Result objects appended to collector.results. Each entry
 * needs locations.cfi and text before, highlight and after, while title is optional. Whether
 * parsing succeeds or fails, the callback ends by notifying on the collector, so a thread waiting
 * on it wakes once the entries are handled.
 */
package app.webreader

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONArray
import org.json.JSONObject
import reader.Book
import reader.Locations
import reader.Result
import reader.Text
import java.util.Date

class SearchLocatorClient(val collector: SearchCollector, val book: Book, val searchText: String?) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        Log.v(TAG, "-> onPageFinished -> " + book.bookId)
        // the search text is passed as a quoted JavaScript string literal
        collector.webView.evaluateJavascript(String.format("javascript:getLocatorsUsingWindowFind(%s)", JSONObject.quote(searchText))) { json ->
            Log.v(TAG, "-> getLocatorsUsingWindowFind returned -> " + book.bookId)
            // A malformed entry stops the loop; results added before it stay in collector.results,
            // and the error is only logged.
            try {
                val array = JSONArray(json)
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    val locationsJson = item.getJSONObject("locations")
                    val locations = Locations()
                    locations.cfi = locationsJson.getString("cfi")
                    val textJson = item.getJSONObject("text")
                    val text = Text()
                    text.before = textJson.getString("before")
                    text.highlight = textJson.getString("highlight")
                    text.after = textJson.getString("after")
                    // optString gives an empty string when an entry has no title.
                    val title = item.optString("title")
                    // bookId must be non-null; each result is stamped with the current time in
                    // milliseconds.
                    collector.results.add(Result(book.bookId!!, Date().time, title, locations, text))
                }
            } catch (e: Exception) {
                Log.e(TAG, "->", e)
            }
            // notify needs the collector's lock, hence synchronized; the cast exposes
            // Object.notify to Kotlin.
            synchronized(collector) { (collector as java.lang.Object).notify() }
        }
    }

    companion object {
        private const val TAG = "h"
    }
}
