/*
 * Checks a candidate EPG URL by sending a HEAD request on the IO dispatcher and accepting exactly
 * three Content-Type values. An accepted URL is also delivered to the "add_epg" settings entry.
 * Any exception thrown along the way makes the check return false instead of propagating.
 */
package app.epg

import androidx.lifecycle.ViewModel
import app.converters.deliverResult
import app.converters.logDebug
import app.ui.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class AddEpgViewModel(private val settings: AppSettings) : ViewModel() {
    val defaultEpgUrl = settings.epgUrl()

    suspend fun checkEpgValidity(url: String): Boolean {
        try {
            val isValid = withContext(Dispatchers.IO) {
                // Probe the URL with a HEAD request and accept only XML or gzip content
                val httpClient = OkHttpClient.Builder().build()
                // A malformed URL makes url() throw. The catch below turns that into false.
                val httpRequest = Request.Builder().url(url).method("HEAD", null).build()
                val contentType = httpClient.newCall(httpRequest).execute().header("Content-Type")
                // The comparison uses the whole header string. For example, "text/xml;
                // charset=utf-8" is rejected, and so is a missing header (null).
                val isValid = contentType == "text/xml" || contentType == "application/gzip" || contentType == "application/xml"

                if (isValid) {
                    deliverResult(settings.store.entry("add_epg"), url)
                }

                isValid
            }
            return isValid
        } catch (e: Exception) {
            // This covers network failures, timeouts and bad URLs alike. The caller only sees
            // false.
            logDebug("ViewModel checkEpgValidity: $e")
            return false
        }
    }
}
