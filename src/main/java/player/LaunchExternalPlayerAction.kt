/*
 * Handles a context-menu choice by looking for a player whose id plus 100 equals the menu id. When
 * one matches, it builds a video view intent and starts it through the fragment's launcher. The
 * matched item only decides whether to launch. The target package and class come from the
 * constructor's playerItem, and the uri, position and title come from the constructor too.
 */
package player

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import app.settings.models.ContextMenu
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.getClsName
import com.welbera.dataprovider.models.getId
import com.welbera.dataprovider.models.getPackageName

internal class LaunchExternalPlayerAction(
    private val fragment: PlayerFragment,
    private val uri: Uri,
    private val playerItem: PlayerItem,
    private val startPosition: Long,
    private val title: String,
) : (ContextMenu) -> Unit {

    override fun invoke(menu: ContextMenu) {
        // Player menu entries use the player id plus 100 as their id
        val item =
            fragment.playerViewModel.playerItems.firstOrNull { menu.id == (it.getId() + 100) }
        // If no player matches the menu id, nothing is launched.
        if (item != null) {
            val launcher = fragment.playerLauncher
            val packageName = playerItem.getPackageName()
            val className = playerItem.getClsName() ?: ""
            // Failures while starting the external player are ignored
            runCatching {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndTypeAndNormalize(uri, "video/*")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // A non-blank class name targets that exact component. Otherwise only the package
                // is set, and the system picks a matching activity within it.
                if (className.isNotBlank()) {
                    intent.component = ComponentName(packageName, className)
                } else {
                    intent.setPackage(packageName)
                }
                // The position is sent only when it is positive, and it goes as an Int, so values
                // beyond the Int range wrap, e.g. 3000000000 becomes negative.
                if (startPosition > 0L) {
                    intent.putExtra("position", startPosition.toInt())
                }
                if (title.isNotBlank()) {
                    intent.putExtra("title", title)
                }
                // These two extras are sent on every launch, whatever the position or title.
                intent.putExtra("from_start", true)
                intent.putExtra("return_result", true)
                launcher.launch(intent)
            }
        }
    }
}
