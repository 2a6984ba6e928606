package guide

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.FlowCollector

class GuideFlatMapLatest(
    private val viewModel: GuideViewModel,
) {

    suspend fun transform(
        downstream: FlowCollector<Any?>,
        types: Int
    ) {

        // Pages of 15 rows, 45 on the first load, at most 48 kept; changing one changes every page
        // the pager loads.
        val pagingConfig = PagingConfig(pageSize = 15, prefetchDistance = 15, enablePlaceholders = true, initialLoadSize = 45, maxSize = 48)

        val pagerFlow = Pager(
            pagingConfig,
            null,
            GuidePagingSourceFactory(viewModel, types)
        ).flow

        val pagingData = pagerFlow.cachedIn(viewModel.viewModelScope)

        pagingData.collect(MappingCollector(downstream, viewModel))
    }
}
