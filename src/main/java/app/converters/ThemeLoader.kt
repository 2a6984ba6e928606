/*
 * Streams a theme's zip archive from its URL into the directory and parses the unpacked
 * manifest.json. Any thrown error, such as a null URL or a missing manifest, is printed and yields
 * null.
 */
package app.converters

import com.google.gson.Gson
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.ThemeManifest
import java.io.File
import java.net.URL
import java.util.zip.ZipInputStream

/** Downloads the theme's archive, unpacks it into [dir] and returns its manifest; null when that fails. */
fun loadTheme(theme: AppTheme, dir: File): ThemeManifest? = runCatching {
    dir.mkdirs()
    ZipInputStream(URL(theme.url!!).openStream()).use { zip ->
        generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach { entry ->
            val file = File(dir, entry.name)
            // Entries whose canonical path resolves outside dir, such as names containing "../",
            // are skipped.
            if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) return@forEach
            file.parentFile?.mkdirs()
            file.outputStream().use { zip.copyTo(it) }
        }
    }
    Gson().fromJson(File(dir, "manifest.json").readText(), ThemeManifest::class.java).apply { basePath = dir.absolutePath }
}.onFailure { it.printStackTrace() }.getOrNull()
