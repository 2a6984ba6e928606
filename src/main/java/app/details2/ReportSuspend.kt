/*
 * Wraps a stream report as a suspend call: invoking it builds one Report from the stored title,
 * movie id, reason and details, in that order, and hands it to the view model's remote repository.
 */
package app.details2

import com.welbera.dataprovider.models.Report
import kotlinx.coroutines.CoroutineScope

// Sends a stream report through the view model's remote repository.
class ReportSuspend(
    private val viewModel: DetailsViewModel,
    private val movieId: Int,
    private val title: String,
    private val reason: String,
    private val details: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val repository = viewModel.remoteRepository
        val report = Report(
            title,
            movieId,
            reason,
            details
        )
        repository.reportStream(report)
    }
}
