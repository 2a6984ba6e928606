/*
 * Gives list screens a diffing adapter whose rows all inflate header_row. It also holds one shared
 * view pool and a per-key cache of inner adapters that subclasses build through createAdapter.
 */
package app.details

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.catchup.ServiceFactory as CatchupInitializer
import app.ui.diff.ItemDiffCallback
import app.ui.inflaterOf
import com.welbera.androidiptv.R
import app.binding.HeaderRowBinding
import java.util.HashMap

abstract class ItemListAdapter() : ListAdapter<Any, RecyclerView.ViewHolder>(ItemDiffCallback<Any>()) {
    val catchup = lazy(CatchupInitializer(3))
    /** One view pool shared by the nested rows. */
    val recycledViewPool: RecyclerView.RecycledViewPool get() = catchup.value as RecyclerView.RecycledViewPool
    val recyclerPool get() = recycledViewPool
    val adaptersByViewType = HashMap<Int, RecyclerView.Adapter<out RecyclerView.ViewHolder>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is not used, so every row gets an ItemViewHolder.
        return ItemViewHolder(HeaderRowBinding.bind(parent.inflaterOf().inflate(R.layout.header_row, parent, false)))
    }

    fun getAdapter(key: Int): RecyclerView.Adapter<out RecyclerView.ViewHolder>? {
        // Builds an adapter only for a key not yet seen, so later calls with the same key return
        // the same instance.
        if (adaptersByViewType.containsKey(key).not()) {
            adaptersByViewType.put(key, createAdapter())
        }
        return adaptersByViewType[key]
    }

    inner class ItemViewHolder(val binding: HeaderRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    abstract fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>

}
