package guide

import androidx.paging.map
import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector

class MappingCollector<T>(
    private val upstream: FlowCollector<T>,
    private val viewModel: GuideViewModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Transforms the emitted paging data with the view model before passing it on.
        val mapped = (value as PagingData<Any>).map { viewModel.mapItem(it) }
        upstream.emit(mapped as T)
    }
}
