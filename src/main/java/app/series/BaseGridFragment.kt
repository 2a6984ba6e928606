package app.series

import app.details.ContentFragment
import app.details.ContentViewModel
import app.details2.DetailsState

/** A content screen whose list is a poster grid. */
abstract class BaseGridFragment : ContentFragment() {
    abstract fun getContentViewModel(): ContentViewModel

    /**
     * A ContentViewModel already serves as the DetailsState, so subclasses only supply the view
     * model.
     */
    override fun getDetailsState(): DetailsState = getContentViewModel()
}
