package app.converters

import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.ThemeManifest
import java.io.File

/** Downloads and unpacks the theme into [dir]; an empty manifest when that fails. */
fun AppTheme.loadManifest(dir: File): ThemeManifest = loadTheme(this, dir) ?: ThemeManifest()
