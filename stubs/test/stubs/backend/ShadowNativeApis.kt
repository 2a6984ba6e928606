// Stands in for the native JNI library behind dev.cydalor.api.Native{App,User,X}Api under Robolectric: each
// external fun makes its HTTP call to the portal (system property iptv.portal.url) or the IPTV panel
// (iptv.panel.url), both set by StandInServer.ensureStarted(), and returns HttpResponse(status, body), null
// when no response. The encrypted server URL is never decoded: the panel address comes from the setting.
package stubs.backend

import dev.cydalor.api.HttpResponse
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

internal fun httpCall(baseProperty: String, method: String, path: String, header: Pair<String, String>?, vararg params: Pair<String, Any?>): HttpResponse? {
    val base = System.getProperty(baseProperty) ?: return null
    val form = params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v?.toString().orEmpty(), "UTF-8") }
    return try {
        val c = URL(base + path + if (method == "GET" && form.isNotEmpty()) "?$form" else "").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.connectTimeout = 10_000
        c.readTimeout = 30_000
        header?.let { c.setRequestProperty(it.first, it.second) }
        if (method == "POST") {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        val status = c.responseCode
        val body = (if (status < 400) c.inputStream else c.errorStream)?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty()
        HttpResponse(status, body)
    } catch (e: IOException) {
        null
    }
}

@Implements(NativeAppApi::class)
class ShadowNativeAppApi {
    private fun get(token: String, path: String, vararg p: Pair<String, Any?>) = httpCall("iptv.portal.url", "GET", path, "X-App-Token" to token, *p)

    @Implementation fun getSportsCategories(appToken: String) = get(appToken, "/sports/categories")
    @Implementation fun getHomeSections(appToken: String, code: String) = get(appToken, "/sections", "code" to code)
    @Implementation fun getSectionDetails(appToken: String, id: Int) = get(appToken, "/sections/$id")
    @Implementation fun getConfig(appToken: String) = get(appToken, "/config")
    @Implementation fun getServerUrl(appToken: String, code: String) = get(appToken, "/server-url", "code" to code)
    @Implementation fun getPlayers(appToken: String) = get(appToken, "/players")
    @Implementation fun getVpns(appToken: String) = get(appToken, "/vpns")
    @Implementation fun getVpnConfig(appToken: String, id: Int) = get(appToken, "/vpns/$id/config")
    @Implementation fun getThemes(appToken: String) = get(appToken, "/themes")
    @Implementation fun getThemeInfo(appToken: String, id: Int) = get(appToken, "/themes/$id")
    @Implementation fun login(appToken: String, username: String, password: String, code: String) =
        httpCall("iptv.portal.url", "POST", "/login", "X-App-Token" to appToken, "username" to username, "password" to password, "code" to code)
    @Implementation fun getApps(appToken: String) = get(appToken, "/apps")
    @Implementation fun getAppInfo(appToken: String, id: Int) = get(appToken, "/apps/$id")
    @Implementation fun getEventsOnDate(appToken: String, code: String, date: String) = get(appToken, "/sports/events", "code" to code, "date" to date)
    @Implementation fun getScheduleDates(appToken: String, code: String) = get(appToken, "/sports/dates", "code" to code)
    @Implementation fun getScheduleDatesByCategory(appToken: String, code: String, category: Int) =
        get(appToken, "/sports/dates", "code" to code, "category" to category)
    @Implementation fun getEventsByDateInCategory(appToken: String, code: String, date: String, category: Int) =
        get(appToken, "/sports/events", "code" to code, "date" to date, "category" to category)
}

@Implements(NativeUserApi::class)
class ShadowNativeUserApi {
    private fun call(method: String, token: String, path: String, vararg p: Pair<String, Any?>) =
        httpCall("iptv.portal.url", method, path, "Authorization" to "Bearer $token", *p)

    @Implementation fun getMessages(userToken: String) = call("GET", userToken, "/messages")
    @Implementation fun updateMessageStatus(userToken: String, messageId: Int) = call("POST", userToken, "/messages/$messageId/read")
    @Implementation fun updateAllMessageStatus(userToken: String) = call("POST", userToken, "/messages/read")
    @Implementation fun sendMessage(userToken: String, message: String) = call("POST", userToken, "/messages", "message" to message)
    @Implementation fun reportStream(userToken: String, code: String, stream: String) = call("POST", userToken, "/report", "code" to code, "stream" to stream)
    @Implementation fun syncWatchHistory(userToken: String, code: String, history: String, time: Long) =
        call("POST", userToken, "/sync/history", "code" to code, "history" to history, "time" to time)
    @Implementation fun syncFavorites(userToken: String, code: String, favorites: String, time: Long) =
        call("POST", userToken, "/sync/favorites", "code" to code, "favorites" to favorites, "time" to time)
}

@Implements(NativeXApi::class)
class ShadowNativeXApi {
    private fun call(username: String, password: String, vararg p: Pair<String, Any?>) =
        httpCall("iptv.panel.url", "GET", "/player_api.php", null, "username" to username, "password" to password, *p)

    @Implementation fun decryptUrl(encUrl: String): String = System.getProperty("iptv.panel.url").orEmpty()
    @Implementation fun login(encUrl: String, username: String, password: String) = call(username, password)
    @Implementation fun liveCategories(encUrl: String, username: String, password: String) = call(username, password, "action" to "get_live_categories")
    @Implementation fun liveStreams(encUrl: String, username: String, password: String) = call(username, password, "action" to "get_live_streams")
    @Implementation fun movies(encUrl: String, username: String, password: String) = call(username, password, "action" to "get_vod_streams")
    @Implementation fun series(encUrl: String, username: String, password: String) = call(username, password, "action" to "get_series")
    @Implementation fun seriesCategories(encUrl: String, username: String, password: String) = call(username, password, "action" to "get_series_categories")
    @Implementation fun vodCategories(encUrl: String, username: String, password: String) = call(username, password, "action" to "get_vod_categories")
    @Implementation fun seriesInfo(encUrl: String, username: String, password: String, seriesId: Int) =
        call(username, password, "action" to "get_series_info", "series_id" to seriesId)
    @Implementation fun vodInfo(encUrl: String, username: String, password: String, vodId: Int) =
        call(username, password, "action" to "get_vod_info", "vod_id" to vodId)
}
