/*
 * Shows categories in a diffing list adapter, with each row giving the category name and a lock
 * icon if the category is locked. Callers set the three nullable callbacks. Each view holder wires
 * click and long-click listeners that read its item from currentList by binding position.
 * Depending on reorder mode and TV layout, the listener invokes one of those callbacks and skips
 * it if null. submit hands a new list to submitList, which diffs it against the old one.
 */
package app.ui.callbacks

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.TitledImageBinding
import app.ui.diff.ItemDiffCallback
import ui.main.BackgroundViewHolder
import app.ui.inflaterOf as layoutInflater
import com.welbera.dataprovider.models.getName
import com.welbera.dataprovider.models.isLocked
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Category
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

class CategoryAdapter :
    ListAdapter<Category, CategoryAdapter.CategoryViewHolder>(ItemDiffCallback<Category>()) {

    @Nullable
    var onCategoryClick: ((Category) -> Unit)? = null

    @Nullable
    var onCategorySelect: ((Category) -> Unit)? = null

    @Nullable
    var onCategoryLongClick: ((Category) -> Unit)? = null

    /**
     * Accepts null, which clears the list.
     */
    fun submit(list: List<Category>?) = submitList(list)

    inner class CategoryViewHolder(@NotNull val binding: TitledImageBinding) : BackgroundViewHolder(binding.rootGroup) {
        init {
            binding.rootGroup.setOnLongClickListener(
                CategoryLongClickListener(this@CategoryAdapter, this)
            )
            binding.rootGroup.setOnClickListener(
                ActionClickListener(this, 0, this@CategoryAdapter)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding =
            TitledImageBinding.inflate(parent.layoutInflater(), parent, false)

        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = getItem(position)
        category?.let {
            holder.binding.apply {

                captionText.text = it.getName()

                if (it.isLocked()) {
                    thumbnailImage.setImageResource(R.drawable.ic_locked)
                } else {
                    // Clears the image explicitly, because a recycled holder may still show the
                    // lock from an earlier locked category.
                    thumbnailImage.setImageDrawable(null)
                }

            }
        }
    }
}
