/*
 * Displays themes as cards in a diffed list. Each bind attaches a focus listener (kind 0) and a
 * click listener (kind 2) to the card, loads the poster with Coil and sets the caption. The focus
 * listener reads `onThemeFocus` at the moment focus changes, so that callback can be assigned
 * after the cards are bound.
 */
package app.themes

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import app.ui.diff.ItemDiffCallback
import app.ui.dialog3.ItemClickListener
import app.ui.inflater
import ui.main.BackgroundViewHolder
import coil.load
import com.welbera.dataprovider.models.AppTheme

class ThemeAdapter : ListAdapter<AppTheme, RecyclerView.ViewHolder>(ItemDiffCallback<AppTheme>()) {
    /**
     * Receives the focused card view, not the theme.
     */
    var onThemeFocus : ((View) -> Unit)? = null
    var onThemeClick: ((AppTheme) -> Unit)? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = CardBinding.inflate(parent.inflater, parent)
        return ThemeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because `onCreateViewHolder` only ever returns a `ThemeViewHolder`.
        holder as ThemeViewHolder
        getItem(position)?.let {  theme ->
            val rootLayout = holder.binding.root
            // The listeners are replaced on every bind, so a recycled card always refers to the
            // theme it currently shows.
            rootLayout.onFocusChangeListener = ThemeFocusListener(this, 0, theme)
            rootLayout.setOnClickListener(ItemClickListener(this, 2, theme))
            holder.binding.iconImage.load(theme.poster) {
                // Coil decodes the poster at 250×150 whatever the view's own size is.
                size(250,150)
            }
            holder.binding.captionText.apply {
                text = theme.name
            }
        }
    }

    /** Public so the store screen can pick its first theme. */
    public override fun getItem(position: Int): AppTheme = super.getItem(position)

    inner class ThemeViewHolder(val binding : CardBinding) : BackgroundViewHolder(binding.root)

}
