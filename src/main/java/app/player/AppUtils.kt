/*
 * Static helpers that reach the current activity through AppState to read the device's Android ID,
 * check for an active network, and open a URL with an ACTION_VIEW intent.
 */
package app.player

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import ir.selsavio.app.tools.commonData.AppState

object AppUtils {

    val androidId: String
        get() {
            val data = AppState.instance
            return Settings.Secure.getString(data.activity.contentResolver, Settings.Secure.ANDROID_ID)
        }

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only the presence of an active network is tested.
        return connectivityManager.activeNetworkInfo != null
    }

    @JvmStatic
    fun openUrl(url: String) {
        val data = AppState.instance
        val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Failures, such as no app able to open the URL, are logged and swallowed.
        try {
            data.activity.startActivity(urlIntent)
        } catch (e: Exception) {
            Log.e(data.TAG, "Browser Error: " + e.message)
        }

    }
}
