package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import app.ui.diff.ItemDiffCallback
import coil.load
import com.welbera.dataprovider.models.Episode
import ui.main.BackgroundViewHolder

/** Episodes of a season: focus, click and long press hand the episode to their callbacks. */
class EpisodesAdapter : ListAdapter<Episode, RecyclerView.ViewHolder>(ItemDiffCallback()) {
    var onClick: ((Any?) -> Any?)? = null
    var onFocus: ((Any?) -> Any?)? = null
    var onSelected: ((Any?) -> Any?)? = null
    /**
     * A getter, so it returns whatever onFocus holds at the moment of the call, including later
     * reassignments.
     */
    val onEpisodeFocused get() = onFocus

    inner class EpisodeViewHolder(val binding: CardBinding) : BackgroundViewHolder(binding.root) {
        /**
         * The episode is looked up when the event fires, not when the row is bound, so it follows
         * the holder's current position. During removal bindingAdapterPosition is -1, getOrNull
         * gives null and no callback runs.
         */
        private fun episode() = currentList.getOrNull(bindingAdapterPosition)

        init {
            // Only gaining focus reports the episode; losing focus calls nothing.
            binding.root.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) episode()?.let { onFocus?.invoke(it) } }
            // A click opens the episode's menu (play, continue, open with), as a long press does.
            binding.root.setOnClickListener { episode()?.let { onSelected?.invoke(it) } }
            binding.root.setOnLongClickListener {
                episode()?.let { onSelected?.invoke(it) }
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        EpisodeViewHolder(CardBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates EpisodeViewHolder.
        val binding = (holder as EpisodeViewHolder).binding
        val episode = getItem(position)
        binding.iconImage.load(episode.info?.imageUrl)
        // Example: episodeNum 3 and title "Pilot" give the caption "3. Pilot".
        binding.captionText.text = "${episode.episodeNum}. ${episode.title}"
    }

    /** Rebinds every row, e.g. after the watch positions were reloaded. */
    @SuppressLint("NotifyDataSetChanged")
    fun refresh() = notifyDataSetChanged()
}
