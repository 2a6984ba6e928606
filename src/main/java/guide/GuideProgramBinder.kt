/*
 * Fills the guide's header views from one channel and one program when run as a Runnable: channel
 * name, favorite and catch-up markers, start time in the user's time format, duration, title,
 * description and the channel logo at 200 by 140.
 */
package guide

import androidx.core.view.isInvisible
import coil.load
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.catchup
import com.welbera.dataprovider.models.logo
import app.converters.formatDate
import app.converters.formatProgramDuration

class GuideProgramBinder(
    private val fragment: GuideFragment,
    private val channel: ChannelResult?,
    private val program: Program?) : Runnable {
    override fun run() {

        fragment.binding().apply {
            channel.text = this@GuideProgramBinder.channel?.name
            // Invisible rather than gone keeps each marker's space; the favorite marker shows only
            // when isFavorite is true, the catch-up one only when catchup equals 1, so a null
            // channel hides both.
            leadingIcon.isInvisible = this@GuideProgramBinder.channel?.isFavorite != true
            trailingIcon.isInvisible = this@GuideProgramBinder.channel?.catchup != 1
            time.text = "Starts at : " + program?.startTimestamp?.formatDate(
                fragment.viewModel().appSettings.timeFormat().pattern)
            duration.text = program?.formatProgramDuration()
            title.text = program?.title
            remaining.text = program?.description
            image.load(this@GuideProgramBinder.channel?.logo) {
                size(200, 140)
            }
        }
    }
}
