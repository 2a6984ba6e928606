// Stands in for the app's outside servers: its portal (config, activation codes, login, home sections,
// themes, apps, players, VPN, sports, messages, reports, sync), its Xtream-style IPTV panel (player_api.php,
// xmltv.php, stream paths), the sports-guide site, the speed-test host and image/media downloads.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object StandInServer {
    private class Reply(val status: Int, val body: ByteArray, val type: String, val live: Boolean = false)

    private val gson = GsonBuilder().serializeNulls().create()
    private const val STAMP = "yyyy-MM-dd HH:mm:ss"
    private lateinit var base: String
    private lateinit var accounts: List<JsonObject>
    private lateinit var codes: JsonObject
    private lateinit var portal: JsonObject
    private lateinit var panel: JsonObject
    private val tokens = HashMap<String, String>()
    private val favourites = HashMap<String, LinkedHashMap<String, JsonElement>>()
    private val statuses = HashMap<String, LinkedHashMap<String, JsonElement>>()
    val reports = HashMap<String, JsonArray>()
    /** "METHOD /path" of every request served, oldest first. */
    val requests = java.util.concurrent.ConcurrentLinkedQueue<String>()
    private var nextMessageId = 1000
    private val tsBytes = ByteArray(188 * 64) { i -> when (i % 188) { 0 -> 0x47; 1 -> 0x1F; 3 -> 0x10; else -> 0xFF }.toByte() }

    /**
     * Starts the server once per JVM on 127.0.0.1 (ephemeral port) and sets the system properties that
     * point the run at it; returns its base URL. Later calls (from any Robolectric sandbox) reuse it.
     */
    @JvmStatic
    fun ensureStarted(): String = synchronized(System.getProperties()) {
        System.getProperty("standin.base")?.let { return it }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        base = "http://127.0.0.1:${server.address.port}"
        val acc = load("accounts.json")
        accounts = acc.getAsJsonArray("accounts").map { it.asJsonObject }
        // Half a day more, so "in 3 days" still reads 3 whole days while the run lasts.
        accounts.forEach { it.addProperty("exp_date", System.currentTimeMillis() / 1000 + it["expires_in_days"].asLong * 86400 + 43_200) }
        codes = acc.getAsJsonObject("codes")
        portal = load("portal.json")
        panel = load("panel.json")
        portal.getAsJsonObject("messages").entrySet().forEach { (_, list) ->
            list.asJsonArray.forEach { val m = it.asJsonObject; m.addProperty("timestamp", System.currentTimeMillis() - m.remove("minutes_ago").asLong * 60_000) }
        }
        server.createContext("/") { handle(it) }
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        server.start()
        mapOf(
            "iptv.portal.url" to "$base/api", "iptv.panel.url" to base, "iptv.sportsguide.url" to base,
            "iptv.speedtest.download.url" to "$base/speedtest/random4000x4000.jpg",
            "iptv.speedtest.upload.url" to "$base/speed/empty.php", "standin.base" to base
        ).forEach { (k, v) -> System.setProperty(k, v) }
        base
    }

    private fun text(name: String) = StandInServer::class.java.getResourceAsStream("/standin/$name")!!
        .readBytes().toString(Charsets.UTF_8).replace("{base}", base)

    private fun load(name: String) = JsonParser.parseString(text(name)).asJsonObject

    private fun handle(ex: HttpExchange) {
        requests.add(ex.requestMethod + " " + ex.requestURI.path)
        val body = if (ex.requestMethod == "POST") ex.requestBody.readBytes().toString(Charsets.UTF_8) else ""
        // Only a form body holds parameters; the speed test uploads random bytes.
        val form = ex.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded")
        val query = params(ex.requestURI.rawQuery) + if (form) params(body) else emptyMap()
        // The speed-test host answers an upload a moment after its last byte, as a host across a network does: an answer
        // that comes while jspeedtest's last write is still returning ends its repeated upload with a write error.
        if (ex.requestURI.path == "/speed/empty.php") Thread.sleep(100)
        val r = try {
            synchronized(this) { route(ex.requestMethod, ex.requestURI.path, query, ex) }
        } catch (e: Exception) {
            e.printStackTrace(); fail(500, e.toString())
        }
        ex.responseHeaders.add("Content-Type", r.type)
        // A live stream goes on, a burst every 200 ms, until the client hangs up.
        if (r.live && ex.requestMethod == "GET") {
            ex.sendResponseHeaders(200, 0)
            runCatching { while (true) { ex.responseBody.write(r.body); ex.responseBody.flush(); Thread.sleep(200) } }
            return ex.close()
        }
        val noBody = ex.requestMethod == "HEAD" || r.body.isEmpty()
        ex.sendResponseHeaders(r.status, if (noBody) -1 else r.body.size.toLong())
        if (!noBody) ex.responseBody.write(r.body)
        ex.close()
    }

    private fun params(raw: String?) = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun route(method: String, path: String, q: Map<String, String>, ex: HttpExchange): Reply {
        val seg = path.trim('/').split('/')
        return when {
            seg[0] == "api" && seg.size > 1 -> portalCall(method, seg.drop(1), q, ex)
            path == "/player_api.php" -> panelCall(q)
            path == "/xmltv.php" -> if (active(q["username"], q["password"]) != null) xmltv() else fail(401, "Unauthorized")
            path == "/epg.xml" -> xmltv()
            seg[0] in setOf("live", "movie", "series") && seg.size == 4 -> stream(seg[0], seg[1], seg[2], seg[3])
            // The duration and start segments are ignored here: every catch-up request gets the
            // same short TS bytes, whereas an Xtream-style panel serves the recording from that
            // start for that many minutes.
            seg[0] == "timeshift" && seg.size == 6 -> stream("timeshift", seg[1], seg[2], seg[5])
            path == "/streaming/timeshift.php" -> stream("timeshift", q["username"], q["password"], q["stream"].orEmpty())
            seg[0] == "img" && seg.size == 2 -> Reply(200, png(seg[1]), "image/png")
            seg[0] == "media" && seg.size == 2 -> Reply(200, tsBytes, "application/octet-stream")
            seg[0] == "themes" && seg.size == 2 -> themeZip(seg[1].substringBefore(".zip").toIntOrNull())
            path == "/speedtest/random4000x4000.jpg" -> Reply(200, ByteArray(1 shl 20) { (it * 31 xor (it shr 7)).toByte() }, "image/jpeg")
            path == "/speed/empty.php" -> Reply(200, ByteArray(0), "text/html")
            path == "/" -> Reply(200, text("site/index.html").toByteArray(), "text/html")
            seg[0] == "match" && seg.size >= 2 -> runCatching { Reply(200, text("site/match-${seg[1]}.html").toByteArray(), "text/html") }
                .getOrElse { fail(404, "Not found") }
            else -> fail(404, "Not found")
        }
    }

    // ---- portal ----

    private fun portalCall(method: String, seg: List<String>, q: Map<String, String>, ex: HttpExchange): Reply {
        if (seg[0] in setOf("messages", "report", "sync")) {
            val user = tokens[ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")] ?: return fail(401, "Unauthenticated.")
            return userCall(method, seg, q, user)
        }
        // Test hooks (system properties, seen from every sandbox): portal calls that fail as if the server were down,
        // and config keys served over portal.json's.
        if (seg[0] in System.getProperty("standin.down", "").split(',')) return fail(500, "Server Error")
        if (ex.requestHeaders.getFirst("X-App-Token") != portal["app_token"].asString) return fail(401, "Invalid app token")
        val id = seg.getOrNull(1)?.toIntOrNull()
        fun pick(key: String) = portal.getAsJsonArray(key).map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }
        val sports = portal.getAsJsonObject("sports")
        return when (seg[0]) {
            "config" -> json(obj("app-configs" to portal["app-configs"].asJsonObject.deepCopy().apply {
                System.getProperty("standin.config")?.let { JsonParser.parseString(it).asJsonObject.entrySet().forEach { (k, v) -> add(k, v) } }
            }, "info" to serverInfo()))
            "server-url" -> codes[q["code"]]?.let { json(obj("url" to it)) } ?: fail(404, "Invalid code")
            "login" -> login(q)
            "sections" -> if (id == null) json(portal["sections"])
                else if (pick("sections") == null) fail(404, "Section not found")
                else json(portal.getAsJsonObject("section_items")[id.toString()] ?: JsonArray())
            "themes" -> if (id == null) json(JsonArray().apply { portal.getAsJsonArray("themes").forEach { add(without(it, "manifest")) } })
                else pick("themes")?.let { json(without(it, "manifest")) } ?: fail(404, "Theme not found")
            "apps" -> if (id == null) json(portal["apps"]) else pick("apps")?.let { json(it) } ?: fail(404, "App not found")
            "players" -> json(portal["players"])
            "vpns" -> if (id == null) json(portal["vpns"]) else pick("vpns")?.let {
                Reply(200, text("vpn.ovpn").replace("{host}", "127.0.0.1").replace("{port}", "1194").replace("{name}", it["name"].asString).toByteArray(), "application/x-openvpn-profile")
            } ?: fail(404, "VPN server not found")
            "sports" -> {
                val cat = q["category"]?.toIntOrNull() ?: 0
                val events = sports.getAsJsonArray("events").map { it.asJsonObject }.filter { cat <= 0 || it["category_id"].asInt == cat }.map { event(it) }
                when (seg.getOrNull(1)) {
                    "categories" -> json(sports["categories"])
                    "dates" -> json(events.map { it["start_timestamp"].asString.take(10) + " 00:00:00" }.distinct().sorted())
                    "events" -> json(events.filter { it["start_timestamp"].asString.take(10) == q["date"].orEmpty().take(10) })
                    else -> fail(404, "Not found")
                }
            }
            else -> fail(404, "Not found")
        }
    }

    private fun login(q: Map<String, String>): Reply {
        val a = accounts.firstOrNull { it["username"].asString == q["username"] && it["password"].asString == q["password"] }
        return when {
            codes[q["code"]] == null -> fail(404, "Invalid code")
            a == null -> fail(401, "Invalid credentials")
            status(a) != "Active" || a["enabled"].asInt != 1 -> fail(403, "Account ${status(a)}")
            else -> {
                val token = UUID.randomUUID().toString()
                tokens[token] = a["username"].asString
                json(obj("access_token" to token, "token_type" to "Bearer", "expires_at" to stamp(now().plusDays(30)),
                    "status" to true, "user" to userInfo(a), "server" to codes[q["code"]]))
            }
        }
    }

    private fun event(e: JsonObject): JsonObject {
        val start = LocalDate.now().plusDays(e["day"].asLong).atTime(LocalTime.parse(e["at"].asString))
        val teams = portal.getAsJsonObject("sports").getAsJsonArray("teams").map { it.asJsonObject }
        fun team(id: Int) = teams.first { it["id"].asInt == id }.deepCopy().apply {
            addProperty("created_at", "2024-01-01 00:00:00"); addProperty("updated_at", "2024-01-01 00:00:00")
        }
        return obj("id" to e["id"], "category_id" to e["category_id"], "backdrop" to e["backdrop"],
            "start_timestamp" to stamp(start), "stop_timestamp" to stamp(start.plusMinutes(e["minutes"].asLong)),
            "description" to e["description"], "channel_id" to e["channel_id"],
            "team_a" to team(e["team_a"].asInt), "team_b" to team(e["team_b"].asInt))
    }

    private fun userCall(method: String, seg: List<String>, q: Map<String, String>, user: String): Reply {
        val all = portal.getAsJsonObject("messages")
        val messages = all.getAsJsonArray(user) ?: JsonArray().also { all.add(user, it) }
        val done = obj("status" to true, "message" to "Updated")
        return when {
            seg == listOf("messages") && method == "GET" -> json(messages)
            seg == listOf("messages") -> {
                val text = q["message"].orEmpty()
                if (text.isBlank()) return fail(422, "The message field is required.")
                val m = obj("id" to nextMessageId++, "text" to text, "sender" to "User", "status" to 1, "timestamp" to System.currentTimeMillis())
                messages.add(m); json(m)
            }
            seg == listOf("messages", "read") -> {
                messages.forEach { val m = it.asJsonObject; if (m["sender"].asString == "Reseller") m.addProperty("status", 1) }
                json(done)
            }
            seg.size == 3 && seg[0] == "messages" && seg[2] == "read" ->
                messages.map { it.asJsonObject }.firstOrNull { it["id"].asString == seg[1] }?.let { it.addProperty("status", 1); json(done) }
                    ?: fail(404, "Message not found")
            seg == listOf("report") -> {
                val list = reports.getOrPut(user) { JsonArray() }
                list.add(obj("code" to q["code"], "report" to parse(q["stream"]), "created_at" to stamp(now())))
                json(list)
            }
            seg == listOf("sync", "favorites") -> {
                val store = favourites.getOrPut(user) { LinkedHashMap() }
                merge(store, parse(q["favorites"]), "type", "reference")
                json(store.values)
            }
            seg == listOf("sync", "history") -> {
                val sent = parse(q["history"]) as? JsonObject ?: JsonObject()
                val movies = statuses.getOrPut("$user/movies") { LinkedHashMap() }
                val series = statuses.getOrPut("$user/series") { LinkedHashMap() }
                merge(movies, sent["movies"], "movie_id")
                merge(series, sent["series"], "series_id", "episode_id")
                json(obj("movies" to gson.toJsonTree(movies.values), "series" to gson.toJsonTree(series.values)))
            }
            else -> fail(404, "Not found")
        }
    }

    /** Puts each sent item over the stored one with the same key; its dates are stored in the portal's format. */
    private fun merge(store: LinkedHashMap<String, JsonElement>, sent: JsonElement?, vararg keys: String) {
        (sent as? JsonArray)?.forEach { item ->
            val o = item.asJsonObject
            o.keySet().toList().filter { it.endsWith("_at") || it.endsWith("At") }.forEach { k ->
                val v = o[k]
                if (v.isJsonPrimitive && v.asJsonPrimitive.isString) reformat(v.asString)?.let { o.addProperty(k, it) }
            }
            store[if (keys.all { o.has(it) }) keys.joinToString("/") { o[it].asString } else o.toString()] = o
        }
    }

    private fun reformat(s: String): String? = runCatching { SimpleDateFormat(STAMP).parse(s); s }.getOrNull()
        ?: runCatching { SimpleDateFormat(STAMP).format(Gson().fromJson(JsonPrimitive(s), Date::class.java)) }.getOrNull()

    // ---- panel ----

    private fun status(a: JsonObject) = a["status"].asString.let {
        if (it == "Active" && a["exp_date"].asLong < System.currentTimeMillis() / 1000) "Expired" else it
    }

    private fun active(u: String?, p: String?) = accounts.firstOrNull {
        it["username"].asString == u && it["password"].asString == p && status(it) == "Active" && it["enabled"].asInt == 1
    }

    private fun userInfo(a: JsonObject) = obj("username" to a["username"], "password" to a["password"], "message" to "",
        "auth" to a["enabled"], "status" to status(a), "exp_date" to a["exp_date"], "is_trial" to a["is_trial"], "active_cons" to 0,
        "created_at" to 1704067200, "max_connections" to a["max_connections"],
        "allowed_output_formats" to gson.toJsonTree(listOf("m3u8", "ts")), "enabled" to a["enabled"])

    private fun serverInfo() = obj("url" to "127.0.0.1", "port" to base.substringAfterLast(':').toInt(),
        "https_port" to base.substringAfterLast(':').toInt(), "server_protocol" to "http", "rtmp_port" to 0,
        "timezone" to ZoneId.systemDefault().id, "timestamp_now" to System.currentTimeMillis() / 1000, "time_now" to stamp(now()))

    private fun panelCall(q: Map<String, String>): Reply {
        val a = accounts.firstOrNull { it["username"].asString == q["username"] && it["password"].asString == q["password"] }
            ?: return json(obj("user_info" to obj("auth" to 0)), 401)
        val action = q["action"] ?: return json(obj("user_info" to userInfo(a), "server_info" to serverInfo()))
        if (active(q["username"], q["password"]) == null) return fail(403, "Account ${status(a)}")
        fun list(key: String) = JsonArray().apply {
            panel.getAsJsonArray(key).map { it.asJsonObject }.filter { q["category_id"] == null || it["category_id"].asString == q["category_id"] }
                .forEach { add(without(it, "info", "seasons", "episodes")) }
        }
        fun find(key: String, idKey: String, id: String?) = panel.getAsJsonArray(key).map { it.asJsonObject }.firstOrNull { it[idKey].asString == id }
        return when (action) {
            "get_live_categories" -> json(panel["live_categories"])
            "get_vod_categories" -> json(panel["vod_categories"])
            "get_series_categories" -> json(panel["series_categories"])
            "get_live_streams" -> json(list("live_streams"))
            "get_vod_streams" -> json(list("vod_streams"))
            "get_series" -> json(list("series"))
            "get_vod_info" -> find("vod_streams", "stream_id", q["vod_id"])?.let { m ->
                val info = m["info"].asJsonObject.deepCopy().apply {
                    add("name", m["name"]); add("movie_image", m["stream_icon"]); add("cover_big", m["stream_icon"]); add("rating", m["rating"])
                }
                json(obj("info" to info, "movie_data" to without(m, "info", "num", "stream_icon", "rating", "rating_5based")))
            } ?: fail(404, "Movie not found")
            "get_series_info" -> find("series", "series_id", q["series_id"])?.let {
                json(obj("seasons" to it["seasons"], "info" to without(it, "seasons", "episodes", "num"), "episodes" to it["episodes"]))
            } ?: fail(404, "Series not found")
            else -> fail(400, "Unknown action")
        }
    }

    /** XMLTV for every channel with an EPG id, from yesterday 00:00 to the end of tomorrow (local time). */
    private fun xmltv(): Reply {
        val f = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z")
        val from = LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault())
        val sb = StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"stand-in panel\">\n")
        val channels = panel.getAsJsonArray("live_streams").map { it.asJsonObject }.filter { it["epg_channel_id"].asString.isNotEmpty() }
        channels.forEach {
            sb.append("<channel id=\"${esc(it["epg_channel_id"].asString)}\"><display-name>${esc(it["name"].asString)}</display-name><icon src=\"${esc(it["stream_icon"].asString)}\"/></channel>\n")
        }
        channels.forEach { ch ->
            val id = ch["epg_channel_id"].asString
            val shows = panel.getAsJsonObject("programmes").getAsJsonArray(id)?.map { it.asJsonObject } ?: return@forEach
            var t = from
            var i = 0
            while (t.isBefore(from.plusDays(3))) {
                val p = shows[i++ % shows.size]
                val stop = t.plusMinutes(p["minutes"].asLong)
                sb.append("<programme start=\"${f.format(t)}\" stop=\"${f.format(stop)}\" channel=\"${esc(id)}\"><title>${esc(p["title"].asString)}</title><desc>${esc(p["desc"].asString)}</desc></programme>\n")
                t = stop
            }
        }
        return Reply(200, sb.append("</tv>\n").toString().toByteArray(), "application/xml")
    }

    /** Small MPEG-TS bytes for a known stream of an active account: live (endless), movie, series episode or catch-up. */
    private fun stream(kind: String, u: String?, p: String?, file: String): Reply {
        active(u, p) ?: return fail(401, "Unauthorized")
        val id = file.substringBefore('.')
        fun has(key: String, idKey: String, cond: (JsonObject) -> Boolean = { true }) =
            panel.getAsJsonArray(key).map { it.asJsonObject }.any { it[idKey].asString == id && cond(it) }
        val known = when (kind) {
            "live" -> has("live_streams", "stream_id")
            "timeshift" -> has("live_streams", "stream_id") { it["tv_archive"].asInt == 1 }
            "movie" -> has("vod_streams", "stream_id")
            else -> panel.getAsJsonArray("series").any { s ->
                s.asJsonObject.getAsJsonObject("episodes").entrySet().any { (_, eps) -> eps.asJsonArray.any { it.asJsonObject["id"].asString == id } }
            }
        }
        return if (known) Reply(200, tsBytes, "video/mp2t", kind == "live") else fail(404, "Stream not found")
    }

    // ---- files ----

    private fun themeZip(id: Int?): Reply {
        val theme = portal.getAsJsonArray("themes").map { it.asJsonObject }.firstOrNull { it["id"].asInt == id } ?: return fail(404, "Theme not found")
        val manifest = theme.getAsJsonObject("manifest")
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("manifest.json")); zip.write(gson.toJson(manifest).toByteArray())
            manifest.getAsJsonArray("previews").forEach { zip.putNextEntry(ZipEntry(it.asString)); zip.write(png(it.asString + id)) }
        }
        return Reply(200, out.toByteArray(), "application/zip")
    }

    /** A 64x64 PNG of one colour taken from the name. */
    private fun png(name: String): ByteArray {
        val rgb = name.hashCode()
        val raw = ByteArrayOutputStream()
        repeat(64) { raw.write(0); repeat(64) { raw.write(rgb shr 16); raw.write(rgb shr 8); raw.write(rgb) } }
        val out = ByteArrayOutputStream()
        val d = DataOutputStream(out)
        fun chunk(type: String, data: ByteArray) {
            val crc = CRC32().apply { update(type.toByteArray()); update(data) }
            d.writeInt(data.size); d.write(type.toByteArray()); d.write(data); d.writeInt(crc.value.toInt())
        }
        d.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        chunk("IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", ByteArrayOutputStream().also { DeflaterOutputStream(it).use { z -> z.write(raw.toByteArray()) } }.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    // ---- helpers ----

    private fun now() = LocalDateTime.now()
    private fun stamp(t: LocalDateTime) = t.format(DateTimeFormatter.ofPattern(STAMP))
    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
    private fun parse(s: String?): JsonElement = runCatching { JsonParser.parseString(s.orEmpty()) }.getOrNull() ?: JsonPrimitive(s.orEmpty())
    private fun without(e: JsonElement, vararg keys: String) = e.asJsonObject.deepCopy().apply { keys.forEach { remove(it) } }
    private fun obj(vararg p: Pair<String, Any?>) = JsonObject().apply { p.forEach { (k, v) -> add(k, v as? JsonElement ?: gson.toJsonTree(v)) } }
    private fun json(e: Any?, status: Int = 200) = Reply(status, gson.toJson(e).toByteArray(), "application/json")
    private fun fail(status: Int, message: String) = json(obj("status" to false, "message" to message), status)
}
