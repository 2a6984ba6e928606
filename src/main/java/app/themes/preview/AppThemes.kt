package app.themes.preview

import android.content.Context
import com.welbera.dataprovider.models.AppTheme
import java.io.File

/** Where themes are unpacked: the app's "themes" folder, one sub-folder per theme id. */
object AppThemes {
    fun getPreviewDir(context: Context): File = File(context.filesDir, "themes")
    /**
     * File drops the trailing slash, so the folder is themes/<id>.
     */
    fun getThemeDir(context: Context, theme: AppTheme): File = File(getPreviewDir(context), "${theme.id}/")
}
