// Stand-in for the OpenVPN client's config parser and profile (de.blinkt.openvpn): reads .ovpn text into a profile.
package de.blinkt.openvpn.core

import android.content.Context
import com.welbera.androidiptv.R
import java.io.Reader

class ConfigParser {
    class ConfigParseError(message: String) : Exception(message)

    private val options = mutableListOf<List<String>>()

    /** One option per line (`name args...`), `#`/`;` comments, inline `<tag>...</tag>` blocks. */
    fun parseConfig(reader: Reader) {
        val lines = reader.readLines().iterator()
        for (raw in lines) {
            val line = raw.trim()
            if (line.isEmpty() || line[0] == '#' || line[0] == ';') continue
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                val tag = line.substring(1, line.length - 1)
                val body = StringBuilder()
                while (true) {
                    if (!lines.hasNext()) throw ConfigParseError("No closing tag found for <$tag>")
                    val next = lines.next()
                    if (next.trim() == "</$tag>") break
                    body.appendLine(next)
                }
                options += listOf(tag, body.toString())
            } else {
                // Arguments are split on whitespace alone, so a quoted argument containing spaces
                // becomes several parts here. The OpenVPN client's parser, by contrast, keeps
                // quoted text together.
                options += line.split(Regex("\\s+"))
            }
        }
    }

    fun convertProfile(): VpnProfile {
        val port = options.lastOrNull { it[0] == "port" }?.getOrNull(1) ?: "1194"
        val remotes = options.filter { it[0] == "remote" }.map {
            if (it.size < 2) throw ConfigParseError("remote needs a host")
            "${it[1]}:${it.getOrNull(2) ?: port}"
        }
        return VpnProfile(remotes)
    }
}

class VpnProfile(val remotes: List<String>) {
    var name: String? = null
    var packageName: String? = null
    var username: String? = null
    var password: String? = null

    fun checkErrorResId(context: Context): Int =
        if (remotes.isEmpty()) R.string.no_remote_defined else R.string.no_error_found

    override fun toString() = "VpnProfile(name=$name, remotes=$remotes)"
}
