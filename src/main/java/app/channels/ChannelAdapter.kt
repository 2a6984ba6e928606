/*
 * Shows paged channels as banners with an icon and name, and hands a clicked channel to
 * onChannelSelected. Each holder gets an ItemClickListener of kind 0, which reads the holder's
 * adapter position and passes the item at that position on.
 */
package app.channels

import android.view.ViewGroup
import app.binding.BannerBinding
import app.ui.diff.ItemDiffCallback
import app.ui.inflaterOf
import com.welbera.dataprovider.models.ChannelResult
import coil.load
import com.welbera.dataprovider.models.icon
import kotlin.jvm.functions.Function1
import ui.main.BackgroundViewHolder
import androidx.paging.PagingDataAdapter

class ChannelAdapter : PagingDataAdapter<ChannelResult, ChannelAdapter.ChannelViewHolder>(ItemDiffCallback()) {

    inner class ChannelViewHolder(val binding: BannerBinding) : BackgroundViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(ItemClickListener(this@ChannelAdapter, 0, this))
            binding.root.onFocusChangeListener = ChannelFocusListener()
        }
    }

    /**
     * Clicks do nothing while this is null.
     */
    var onChannelSelected: Function1<ChannelResult, Unit>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder =
        ChannelViewHolder(BannerBinding.inflate(parent.inflaterOf(), parent, false))

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = getItem(position)
        with(holder.binding) {
            // A null placeholder leaves the holder showing whatever icon and text it last had.
            channel?.let {
                imgIcon.load(it.icon) {
                    // The icon is requested at 150 by 150 pixels.
                    size(150, 150)
                }
                labelText.text = it.name
            }
        }
    }
}
