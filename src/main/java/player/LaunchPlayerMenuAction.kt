/*
 * On a menu choice, marks the catchup view model as loading, passes the URL and the item's package
 * and class to the shared external-player launcher, then dismisses the menu dialog.
 */
package player

import app.settings.models.ContextMenu
import app.ui.dialog3.ContextMenuDialog
import app.ui.launchExternalPlayer
import com.welbera.androidiptv.player.catchup.CatchupPlayerViewModel
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.getClsName
import com.welbera.dataprovider.models.getPackageName

internal class LaunchPlayerMenuAction(
    private val fragment: PlayerFragment,
    private val url: String,
    private val playerItem: PlayerItem,
    private val startPosition: Long,
    private val title: String,
    private val isLive: Boolean,
    private val dialog: ContextMenuDialog,
) : (ContextMenu) -> Unit {

    override fun invoke(menu: ContextMenu) {
        (fragment.catchupViewModel as CatchupPlayerViewModel).isLoading = true
        launchExternalPlayer(
            launcher = fragment.playerLauncher,
            url = url,
            packageName = playerItem.getPackageName(),
            className = playerItem.getClsName() ?: "",
            startPosition = startPosition,
            title = title,
            isSeekable = !isLive
        )
        dialog.dismiss()
    }
}
