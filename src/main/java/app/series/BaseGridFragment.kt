package app.series

import androidx.recyclerview.widget.RecyclerView
import app.details.AppDetailsFragment
import app.details.ContentViewModel
import app.details2.DetailsState

/** A content screen whose list is a poster grid. */
abstract class BaseGridFragment : AppDetailsFragment() {
    abstract fun getContentViewModel(): ContentViewModel

    override fun getDetailsState(): DetailsState = getContentViewModel()

    val recyclerView: RecyclerView get() = getRecyclerView()
}
