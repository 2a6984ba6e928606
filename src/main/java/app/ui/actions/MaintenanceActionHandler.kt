/*
 * Acts as a one-argument callback whose branch is picked by kind, with owner and payload cast to
 * the types that branch expects. Kind 0 fills a maintenance title binding, kind 1 files a movie
 * report, and any other kind shows or hides a search details panel. If a kind is paired with the
 * wrong owner, payload or argument type, the cast throws ClassCastException.
 */
package app.ui.actions

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.binding.DetailsSearchBinding
import app.binding.TitleBinding
import app.search.SearchFragment as CatalogFragment
import app.converters.formatDurationDhms
import app.converters.parseDate
import app.details2.DetailsFragment
import com.welbera.androidiptv.maintenance.MaintenanceFragment
import com.welbera.dataprovider.models.Maintenance
import com.welbera.dataprovider.models.MovieResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MaintenanceActionHandler(
    val owner: Any?,
    val kind: Int,
    val payload: Any?,
) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // A null Maintenance leaves both text views unchanged.
                val maintenance = p1 as Maintenance?
                with(owner as MaintenanceFragment) {
                    val g = payload as TitleBinding
                    if (maintenance != null) {
                        // This runs in the fragment's lifecycleScope, so it is cancelled with the
                        // fragment. It refreshes the title only once, one second after launch,
                        // using the clock at that moment.
                        lifecycleScope.launch {
                            delay(1_000)
                            val currentTime = System.currentTimeMillis()
                            val dateMillis = parseDate(maintenance.endTime, "yyyy-MM-dd HH:mm:ss")
                            // End time minus current time, so the value is positive while the
                            // end time is still ahead.
                            val diff = dateMillis - currentTime
                            // Integer division truncates toward zero, so 600,999 ms gives 600
                            // seconds. An end time already past gives a negative count.
                            val remainingSeconds = diff / 1000
                            val formattedTime = remainingSeconds.formatDurationDhms()
                            g.titleText.text =
                                "Ends in " + formattedTime
                        }
                        g.subtitleText.text = maintenance.message
                        // This shows the remaining time at once, and the coroutine above
                        // overwrites it a second later.
                        g.titleText.text = "Ends in " +
                            ((parseDate(maintenance.endTime, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis()) / 1000)
                                .formatDurationDhms()
                    }
                }
            }

            1 -> {
                val reason = p1 as String
                with(owner as DetailsFragment) {
                    val detailsData = payload as MovieResult
                    // A null movie name is sent as an empty string.
                    detailsState.report(
                        detailsData.name ?: "",
                        detailsData.id,
                        "Movies",
                        reason
                    )
                    Toast.makeText(requireContext(), "Reported successfully", Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                val toggle = p1 as Boolean
                val g = owner as DetailsSearchBinding
                with(payload as CatalogFragment) {
                    // True clears and hides the details view and resets the selection to null.
                    // False shows the view again and moves focus to topSeparator.
                    if (toggle) {
                        g.details.clear()
                        mainViewModel.selectedItem.setValue(null)
                        g.details.visibility = View.GONE
                    } else {
                        g.details.visibility = View.VISIBLE
                        g.topSeparator.requestFocus()
                    }
                }
            }
        }
        // The function type needs a return value, so every kind returns Unit.
        return Unit
    }
}
