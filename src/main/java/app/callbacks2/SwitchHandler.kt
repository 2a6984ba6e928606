/*
 * Routes a two-argument callback by branch number. Branch 0 fills a SportsFragment's player
 * overlay from the event passed as the second argument. Any other branch reloads the
 * LivePlayerFragment preview and then dismisses the dialog passed as the first argument. Both
 * paths return Unit.
 */
package app.callbacks2

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import app.binding.PlayerOverlayBinding
import app.converters.formatDate
import app.converters.formatEventDuration
import app.ui.setHtmlText
import coil.load
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.dataprovider.models.SportsEvent
import com.welbera.dataprovider.models.logo

/** Shared two-argument callback; [branch] selects which fragment action runs. */
class SwitchHandler(
    val branch: Int,
    val owner: Fragment
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (branch) {
            0 -> {
                val event = p2 as SportsEvent
                val f = owner as SportsFragment
                // Any exception while filling the overlay is printed and swallowed. Fields set
                // before the failure keep their new values, and the rest keep their old ones.
                try {
                    val b: PlayerOverlayBinding = f.binding
                    b.imgTeamA.load(event.teamA.logo)
                    b.imgTeamB.load(event.teamB.logo)

                    b.txtTitle.setHtmlText(event.teamA.name + " vs " + event.teamB.name)
                    b.txtDesc.setHtmlText(event.description)
                    b.txtStartTime.text = "Starts at : ${formatDate(event.startTimestamp.time, f.playerViewModel.settings.timeFormat().pattern)}"

                    b.txtDuration.text = event.formatEventDuration()
                    b.imgChannelLogo.load(event.channel?.logo)
                    b.txtChannelName.text = event.channel?.name

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return Unit
            }
            else -> { val di = p1 as DialogInterface?; val f = owner as LivePlayerFragment; f.previewViewModel.reload(); di?.dismiss() }
        }
        return Unit
    }
}
