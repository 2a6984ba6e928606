package guide

import C6.Z_2
import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector

class MappingCollector<T>(
    private val upstream: FlowCollector<T>,
    private val viewModel: GuideViewModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Transforms the emitted paging data with the view model before passing it on.
        val mapped = Z_2.m(value as PagingData<Any>) { viewModel.mapItem(it) }
        upstream.emit(mapped as T)
    }
}
