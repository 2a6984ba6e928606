/*
 * Acts as a context-menu action that opens a stream in an external player through the result
 * launcher, then closes the menu dialog. The chosen menu item itself is not used.
 */
package app.ui

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.clsName
import app.ui.dialog3.ContextMenuDialog
import app.settings.models.ContextMenu

class PlayerLaunchAction(
    private val playerLauncher: ActivityResultLauncher<Intent>,
    private val url: String,
    private val playerItem: PlayerItem,
    private val startPosition: Long,
    private val title: String,
    private val isLive: Boolean,
    private val dialog: ContextMenuDialog,
) : (ContextMenu) -> Unit {

    override fun invoke(menu: ContextMenu) {
        val raw = playerItem.packageName
        // A missing class name is passed as an empty string.
        val clsName = playerItem.clsName ?: ""
        // The last flag is the inverse of isLive, so live streams pass false.
        launchExternalPlayer(playerLauncher, url, raw, clsName, startPosition, title, !isLive)
        dialog.dismiss()
    }
}
