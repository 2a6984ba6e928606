/*
 * Sends a "Live" stream report for a channel to the remote repository.
 */
package guide

import com.welbera.dataprovider.models.Report

suspend fun GuideViewModel.report(channelId: Int, type: String, message: String) {
    remoteRepository.reportStream(Report(type, channelId, "Live", message))
}
