/*
 * Shows each ThemeOption as an image tile and reports a tapped tile's option through onItemClick.
 * Tiles are built by onCreateViewHolder and filled by onBindViewHolder, and ItemDiffCallback
 * decides which rows change when a new list is submitted.
 */
package ui.main

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageFrameBinding
import app.settings.models.ThemeOption
import app.ui.diff.ItemDiffCallback
import app.ui.inflater

class CategoryAdapter : ListAdapter<ThemeOption, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    /**
     * Null means taps are ignored, and the lambda is read when a tap happens, so setting it after
     * binding still takes effect.
     */
    var onItemClick: ((ThemeOption) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates CategoryViewHolder.
        val viewHolder = (holder as CategoryViewHolder)
        val data = getItem(position) as ThemeOption
        viewHolder.binding.root.setOnClickListener {
            onItemClick?.invoke(data)
        }
        viewHolder.binding.pictureImage.setImageResource(data.iconRes)
        // A tintColor of -1 skips the tint call, so the tint list the view already has is left in
        // place.
        if (data.tintColor != -1) {
            ImageViewCompat.setImageTintList(
                viewHolder.binding.pictureImage,
                ColorStateList.valueOf(data.tintColor)
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return CategoryViewHolder(
            ImageFrameBinding
                .inflate(parent.inflater, parent, false)
        )
    }

    inner class CategoryViewHolder(
        val binding: ImageFrameBinding
    ) : BackgroundViewHolder(
        binding.root
    )

    /**
     * Widened to public so code outside the adapter can read an option by its position.
     */
    public override fun getItem(position: Int): ThemeOption = super.getItem(position)
}
