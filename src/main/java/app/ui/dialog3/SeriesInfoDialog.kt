/*
 * Fullscreen dialog that fills the title, release line, credits and poster from a SeriesInfo and
 * lists the episodes in a RecyclerView scrolled to the selected one. The host sets seriesInfo,
 * episodes and selectedIndex before the view is created; if seriesInfo is null, nothing is filled.
 * A tap on an episode row goes from the adapter's onEpisodeClick to onEpisodeSelected, carrying
 * that episode's position in episodes.
 */
package app.ui.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welbera.androidiptv.R
import app.binding.DialogSeriesInfoBinding
import app.binding.TitledImageBinding
import app.ui.decorateMarkers
import app.ui.diff.ItemDiffCallback
import app.ui.setHtmlText
import app.ui.viewBinding
import coil.load
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.SeriesInfo

class SeriesInfoDialog : FullscreenDialogFragment() {

    private val binding by viewBinding(DialogSeriesInfoBinding::bind)
    /**
     * Must be a valid index into episodes whenever seriesInfo is set, because the season label
     * reads it directly.
     */
    var selectedIndex = 0
    var episodes = listOf<Episode>()

    var seriesInfo: SeriesInfo? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_series_info, container, false)
    }

    val episodeSelectHandler: (Episode) -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        seriesInfo?.let { info ->
            binding.txtTitle.text = info.name
            binding.txtReleaseInfo.apply {
                // With rating 8, release date 2019 and runtime 45, the text is "/r/8/ | 2019 |
                // 45".
                setHtmlText("/r/${info.rating}/ | ${info.releaseDate} | ${info.episodeRunTime}")
                decorateMarkers(this)
            }
            binding.txtPlot.text = info.plot
            binding.txtCast.setHtmlText("<b>Cast:</b> ${info.cast}")
            binding.txtGenre.setHtmlText("<b>Genre:</b> ${info.genre}")
            binding.txtDirector.setHtmlText("<b>Director:</b> ${info.director}")
            binding.imgPoster.load(info.cover)

            // Reading the lazy property here builds the adapter on the first view creation and
            // reuses it afterwards.
            val episodeAdapter = episodeAdapter
            binding.episodesList.let { list ->
                list.adapter = episodeAdapter
                episodeAdapter.submitList(episodes)
                list.scrollToPosition(selectedIndex)
            }
            // The season label comes from the selected episode only.
            binding.txtSeason.text = "Season ${episodes[selectedIndex].season}"
        }
    }

    /**
     * Rows count as the same item when their ids match; a click is turned back into a position
     * with indexOf, which gives the first equal episode or -1.
     */
    private val episodeAdapter: EpisodeAdapter by lazy {
        EpisodeAdapter(ItemDiffCallback({ areItemsTheSame { e1, e2 -> e1.id == e2.id } }))
            .apply { onEpisodeClick = { onEpisodeSelected(episodes.indexOf(it)) } }
    }

    inner class EpisodeAdapter(diffCallback: ItemDiffCallback<Episode>) :
        ListAdapter<Episode, EpisodeAdapter.EpisodeViewHolder>(diffCallback) {

        /**
         * This must be assigned before the first click, because reading an unset lateinit throws.
         */
        lateinit var onEpisodeClick: (Episode) -> Unit

        override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
            val episode = getItem(position)
            holder.binding.apply {
                // Episode 5 of season 2 titled Pilot reads "2x5 - Pilot".
                captionText.text = with(episode) { "${season}x${episodeNum} - ${title}" }
                thumbnailImage.load(episode.info?.imageUrl)
                // Set on every bind, so a recycled holder reports the episode it now shows.
                rootGroup.setOnClickListener { onEpisodeClick(episode) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
            val binding = TitledImageBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            return EpisodeViewHolder(binding)
        }

        inner class EpisodeViewHolder(val binding: TitledImageBinding) :
            RecyclerView.ViewHolder(binding.rootGroup)
    }

    /** The host's handler of a picked episode (its position in [episodes]). */
    val viewModel get() = this
    var onEpisodeSelected: (Int) -> Unit = {}
}
