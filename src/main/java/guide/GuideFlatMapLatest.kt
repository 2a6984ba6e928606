package guide

import O7.c_2
import O7.d_2
import O7.i_2
import O7.k0_2
import o0.o0_2
import v1.W_2
import v1.t0_2
import v1.u0_2

class GuideFlatMapLatest(
    private val viewModel: GuideViewModel,
) {

    suspend fun transform(
        downstream: i_2<Any?>,
        types: Int
    ) {

        // The five values are passed to u0_2 in this order; changing one changes every page the
        // pager loads.
        val pagingConfig = u0_2(true, 15, 45, 45, 48)

        val pagerFlow = W_2(
            t0_2(GuidePagingSourceFactory(viewModel, types), null),
            null,
            pagingConfig
        ).f

        val pagingData = v1.i_2.a(
            if (pagerFlow !is c_2) d_2(pagerFlow) else pagerFlow,
            o0_2.b(viewModel)
        )

        // A downstream of type k0_2 carries a stored throwable h, which is rethrown here before
        // any paging data is collected.
        if (downstream is k0_2) {
            throw downstream.h
        }
        pagingData.c(GuidePagingCollector(downstream, viewModel))
    }
}
