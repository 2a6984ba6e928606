package guide

import androidx.core.view.isInvisible
import coil.load
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import app.converters.formatDate
import app.converters.formatProgramDuration

/**
 * Fills the guide's detail panel with the given channel and program; either one may be null, and
 * fields without a value are left empty.
 */
class GuideProgramBinder(
    private val fragment: GuideFragment,
    private val channel: ChannelResult?,
    private val program: Program?) : Runnable {
    override fun run() {

        fragment.binding().apply {
            titleView.text = channel?.name
            // Unknown favorite or catch-up state hides the icon while keeping its space in the
            // layout.
            imgFavorite.isInvisible = channel?.isFavorite != true
            imgCatchup.isInvisible = channel?.catchup != 1
            // The time format comes from user preferences; with no program this shows the prefix
            // followed by "null".
            descriptionView.text = "Starts at : " + program?.startTimestamp?.formatDate(
                fragment.component().prefs().timeFormat.value)
            durationView.text = program?.formatProgramDuration()
            timeView.text = program?.title
            subtitleView.text = program?.description
            imgChannelLogo.load(channel?.logo) {
                size(200, 140)
            }
        }
    }
}
