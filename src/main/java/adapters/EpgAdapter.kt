package adapters

import androidx.paging.AsyncPagingDataDiffer
import com.welbera.epg.EPGViewer

/** The guide grid's paged rows, built from the viewer's diff and update callbacks. */
typealias EpgAdapter = AsyncPagingDataDiffer<EPGViewer.EpgListItem>
