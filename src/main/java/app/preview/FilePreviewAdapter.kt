/*
 * Shows a list of image files, loading each into the preview view of a logo binding. As a
 * ListAdapter, it takes new lists through submitList and uses ItemDiffCallback to work out which
 * rows changed.
 */
package app.preview

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.LogoPairBinding
import app.ui.diff.ItemDiffCallback
import app.ui.inflaterOf
import coil.load
import java.io.File

class FilePreviewAdapter : ListAdapter<File, FilePreviewAdapter.PreviewHolder>(ItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewHolder =
        PreviewHolder(LogoPairBinding.inflate(parent.inflaterOf(), parent, false))

    override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
        val logo = getItem(position)
        if (logo != null) with(holder.binding) {
            // Coil reads and decodes the file off the main thread.
            imgPreview.load(logo)
        }
    }

    inner class PreviewHolder(val binding: LogoPairBinding) : RecyclerView.ViewHolder(binding.root)

}
