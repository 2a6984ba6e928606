package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.details.ContentViewModel
import app.details2.DetailsFragment
import app.details2.DetailsState
import com.welbera.androidiptv.R
import com.welbera.androidiptv.views.DetailsView
import player.preview.LivePlayerViewModel

/**
 * A content screen of rows loaded by its view model, with the details panel above them; the
 * preview player it drives belongs to the main screen around it.
 */
abstract class LoaderBaseFragment : DetailsFragment() {
    abstract override val viewModel: ContentViewModel

    /**
     * The setter ignores assignments; the panel is always read from the current view.
     */
    override var details: DetailsView
        get() = getDetailsView()
        set(_) {}

    val playerViewModel: LivePlayerViewModel by activityViewModels()

    val prefs get() = mainViewModel.settings

    /** The main screen's state (its backdrop), as the row callbacks name it. */
    val sharedViewModel get() = mainViewModel

    @get:JvmName("detailsViewValue")
    val detailsView: DetailsView get() = getDetailsView()

    /**
     * Cached so recyclerView still answers after the view is destroyed. It throws if no view was
     * ever created.
     */
    private var rowsView: RecyclerView? = null
    /** The rows list (the last view's one once that view is gone: late list commits then do nothing). */
    val recyclerView: RecyclerView get() = view?.findViewById<RecyclerView>(R.id.rowsView)?.also { rowsView = it } ?: rowsView!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_loader, container, false)

    /**
     * requireView throws when this is called outside the view's lifetime.
     */
    override fun getDetailsView(): DetailsView = requireView().findViewById(R.id.detailsView)

    override fun getDetailsState(): DetailsState = viewModel
}
