/*
 * Lists files sorted by lower-cased name and reports the clicked one through onItemClick.
 * FileFilterImpl accepts only non-hidden directories.
 */
package app.filepicker

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemBinding
import java.io.File
import java.io.FileFilter

/** The directories of the picker's current directory; a click hands the picked one on. */
class FileAdapter : RecyclerView.Adapter<FileAdapter.FileViewHolder>() {
    var onItemClick: ((Any?) -> Unit)? = null
    private var files: List<File> = emptyList()

    inner class FileViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The listener is set once per holder and looks up the file at click time by
            // bindingAdapterPosition, so it follows rebinds. getOrNull gives null for NO_POSITION
            // (-1), so a click during removal does nothing.
            binding.root.setOnClickListener { files.getOrNull(bindingAdapterPosition)?.let { onItemClick?.invoke(it) } }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submit(list: MutableList<File>) {
        // sortedBy builds a new list, so later changes to the passed list do not show until submit
        // is called again.
        files = list.sortedBy { it.name.lowercase() }
        notifyDataSetChanged()
    }

    override fun getItemCount() = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FileViewHolder(ListItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.binding.titleText.text = files[position].name
    }
}

/** Visible directories only: the picker chooses a folder. */
class FileFilterImpl : FileFilter {
    override fun accept(file: File) = file.isDirectory && !file.isHidden
}
