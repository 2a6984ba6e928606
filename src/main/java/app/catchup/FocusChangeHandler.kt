/*
 * One View.OnFocusChangeListener class serves six adapter types. The integer kind picks a branch
 * that casts owner and item to the types that branch expects, so a wrong pairing throws
 * ClassCastException. The card branches scale the view up on focus and back to 1.0 when focus is
 * lost. The menu and episode branches forward the focused item to the adapter's callback. Any kind
 * other than 0 to 4 falls through to the settings branch.
 */
package app.catchup

import android.view.View
import app.settings.models.SettingItem
import adapters.EpisodesAdapter as EpisodeAdapter
import app.ui.movies.MovieAdapter
import app.series.SeriesAdapter
import app.ui.settings.SettingsAdapter
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Menu

/**
 * Focus listener shared by several adapters; [kind] selects which owner and item types are expected.
 */
class FocusChangeHandler @Suppress("UNCHECKED_CAST") constructor(
    private val owner: Any,
    private val kind: Int,
    private val item: Any,
): View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (kind) {
            0 -> { // MenuAdapter ; Menu
                // Kind 0 comes from this package's MenuAdapter. It acts only on focus gain, and
                // losing focus does nothing.
                val adapter = owner as MenuAdapter
                val menu = item as Menu
                if (hasFocus) {
                    adapter.onMenuSelected(menu)
                }
            }

            1 -> { // MovieViewHolder ; MovieAdapter
                val holder = owner as MovieAdapter.MovieViewHolder
                val adapter = item as MovieAdapter
                // A position of -1 means the holder is not bound to an adapter item, so nothing is
                // scaled and no callback runs.
                if (holder.bindingAdapterPosition == -1) return
                adapter.run {
                    val cardIndex = holder.bindingAdapterPosition
                    // If peek returns null for the position, neither the scaling nor the callback
                    // happens.
                    peek(cardIndex)?.let { movie ->
                        if (hasFocus) {
                            v.scaleX = 1.05f
                            v.scaleY = 1.05f
                            // The click callback fires on every focus gain, not only on a click.
                            onItemClick?.invoke(movie)
                        } else {
                            v.scaleX = 1.0f
                            v.scaleY = 1.0f
                        }
                    }
                }
            }

            2 -> { // app.menu.MenuAdapter ; MenuViewHolder
                // This is app.menu.MenuAdapter, a different class from the MenuAdapter in this
                // package, and here the holder arrives as item rather than owner.
                val handler = owner as app.menu.MenuAdapter
                val mvh = item as app.menu.MenuAdapter.MenuViewHolder
                // Focus - apply selection state in this adapter
                v.isSelected = hasFocus
                if (hasFocus) {
                    // Focus gained
                    handler.onItemFocusListener?.invoke(mvh.bindingAdapterPosition, handler.currentList[mvh.bindingAdapterPosition] as Menu)
                } else {
                    // Focus lost
                    if (!v.context.resources.getBoolean(R.bool.hide_background)) {
                        mvh.binding.root.clearFocus()
                    }
                }
            }

            3 -> { // SeriesViewHolder ; SeriesAdapter
                val holder = owner as SeriesAdapter.SeriesViewHolder
                val adapter = item as SeriesAdapter
                if (holder.bindingAdapterPosition == -1) return
                adapter.run {
                    val cardIndex = holder.bindingAdapterPosition
                    peek(cardIndex)?.let { cs ->
                        if (hasFocus) {
                            v.scaleX = 1.05f
                            v.scaleY = 1.05f
                            if (holder.bindingAdapterPosition >= 0) {
                                onItemClick?.invoke(cs)
                            }
                        } else {
                            v.scaleX = 1.0f
                            v.scaleY = 1.0f
                        }
                    }
                }
            }

            4 -> { // EpisodeAdapter ; Episode
                // EpisodeAdapter is an import alias of adapters.EpisodesAdapter. The callback
                // fires only on focus gain.
                val adapter = owner as EpisodeAdapter
                val episode = item as Episode
                if (hasFocus) {
                    adapter.onEpisodeFocused?.invoke(episode)
                }
            }

            else -> { // SettingsAdapter ; SettingsViewHolder
                val adapter = owner as SettingsAdapter
                val holder = item as SettingsAdapter.SettingsViewHolder
                if (hasFocus) {
                    // Settings rows grow by 1 percent, less than the 5 percent used for movie and
                    // series cards.
                    v.scaleX = 1.01f
                    v.scaleY = 1.01f
                    adapter.onItemFocusListener?.invoke(holder.bindingAdapterPosition, adapter.currentList[holder.bindingAdapterPosition] as SettingItem)
                } else {
                    v.scaleX = 1.0f
                    v.scaleY = 1.0f
                }
            }
        }
    }
}
