package guide

import androidx.paging.PagingData
import app.binding.FragmentGuideBinding

/**
 * Clears the viewer so stale programs do not show while another menu loads.
 */
private suspend fun FragmentGuideBinding.updateMenuEpg() {
    // Submits empty paging data to the EPG viewer.
    epgViewer.submitData(PagingData.empty())
}
