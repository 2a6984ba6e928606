package app.details2

import app.converters.PlayerItemDefaults
import app.ui.dialog3.ContextMenuDialog
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.PlayerItem

// Handles the context menu actions chosen for the episodes of a season:
//
//   id == 1 → play with the default player item
//   id == 2 → play with the default player item, second mode
//   else    → play with the player item whose id + 100 matches the menu id
//
// The dialog is dismissed afterwards in every case.
class EpisodeMenuListener(
    private val owner: DetailsFragment,
    private val episodes: List<Episode>,
    private val seasonNumber: Int,
    private val dialog: ContextMenuDialog
) : Function1<Menu, Unit> {

    override fun invoke(menuItem: Menu) {
        val fragment = owner
        val episodeList = episodes
        val season = seasonNumber
        val menuDialog = dialog
        // Read once per pick, though only ids 1 and 2 use it.
        val defaultItem = PlayerItemDefaults.defaultItem
        when (menuItem.id) {
            // The boolean is the only difference between ids 1 and 2.
            1 -> fragment.playEpisodes(episodeList, season, true, defaultItem)
            2 -> fragment.playEpisodes(episodeList, season, false, defaultItem)
            else -> {
                val resources = fragment.viewModel.playerItems()
                var matched: PlayerItem? = null
                // First item whose id plus 100 equals the menu id; e.g. menu id 105 picks item id
                // 5.
                for (item in resources) {
                    if (menuItem.id == item.id + 100) {
                        matched = item
                        break
                    }
                }
                // No match plays nothing; the dialog still closes below.
                if (matched != null) {
                    fragment.playEpisodes(episodeList, season, true, matched)
                }
            }
        }
        menuDialog.dismiss()
    }
}
