/*
 * Serves as a one-argument callback with two modes. Mode 0 shows or hides MainFragment's progress
 * overlay from a ProgressEvent. Any other mode runs a SeriesSaver save inside a SeriesDao
 * transaction as a suspend call driven by the given continuation.
 */
package ui.main

import android.view.View
import android.widget.Toast
import app.binding.MainFragmentBinding
import app.channel.SeriesDao
import app.repository.SeriesRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.repository.SeriesSaver

class ProgressObserver(
    private val first: Any?,
    private val mode: Int,
    private val second: Any?
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        return when (mode) {
            0 -> {
                val event = param as ProgressEvent?
                val binding = first as MainFragmentBinding
                val fragment = second as MainFragment
                if (event != null) {
                    val message = event.message
                    // While loading, the message fills the overlay text. Once loading ends, the
                    // overlay is hidden and the same message is toasted. A null event changes
                    // nothing.
                    if (event.loading) {
                        binding.progressText.setText(message)
                        binding.progressLayout.visibility = View.VISIBLE
                    } else {
                        binding.progressLayout.visibility = View.GONE
                        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
                    }
                }
                Unit
            }
            else -> {
                val continuation = param as Continuation<*>
                // startCoroutineUninterceptedOrReturn returns COROUTINE_SUSPENDED if the block
                // suspends and otherwise returns its result, so the caller must treat that marker
                // as still pending.
                suspend { (first as SeriesDao).withTransaction { (second as SeriesSaver).save() } }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
            }
        }
    }
}
