/*
 * Switches the player's track from an option menu and then closes the menu.
 */
package app.multiscreen.logic

import app.options.OptionItem
import app.ui.dialog3.ContextMenuDialog
import dev.cydalor.onplayer.core.MediaPlayerController

class TrackSelectListener(
    private val dialog: ContextMenuDialog,
    private val player: MediaPlayerController
) : (OptionItem) -> Unit {

    override fun invoke(item: OptionItem) {
        val trackId = item.id
        // -2 is passed as null; any other id goes in as its decimal string, so 5 becomes "5".
        if (trackId == -2) {
            player.selectTrack(null)
        } else {
            player.selectTrack(trackId.toString())
        }
        // The dialog is closed only after selectTrack returns, so if that call throws, the menu
        // stays open.
        dialog.dismiss()
    }
}
