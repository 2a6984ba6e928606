package ui.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseViewModel
import app.details2.DetailsFragment
import app.details2.DetailsState
import com.welbera.androidiptv.R
import com.welbera.androidiptv.views.DetailsView

/** A grid screen under the details panel, which also shows its hints (line 4). */
abstract class BaseFragment : DetailsFragment() {
    abstract override val viewModel: BaseViewModel

    /**
     * The setter drops its value. Each read returns the current view's detailsView, so it follows
     * a view that is made again.
     */
    override var details: DetailsView
        get() = getDetailsView()
        set(_) {}

    abstract fun baseViewModel(): BaseViewModel

    val settings get() = mainViewModel.settings

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_loader, container, false)

    /**
     * The grid is looked up on every call. requireView throws outside the view's lifetime, so call
     * this only between onCreateView and onDestroyView.
     */
    fun recyclerView(): RecyclerView = requireView().findViewById(R.id.rowsView)

    /** A leanback grid keeps its own layout manager (its columns are set with setNumColumns). */
    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        if (recyclerView() !is androidx.leanback.widget.VerticalGridView) recyclerView().layoutManager = layoutManager
    }

    fun infoPanel(): DetailsView = getDetailsView()

    override fun getDetailsView(): DetailsView = requireView().findViewById(R.id.detailsView)

    /**
     * The view model doubles as the details state that DetailsFragment reads.
     */
    override fun getDetailsState(): DetailsState = viewModel

    /** The main screen's preview player, which a favourite channel plays in. */
    val playerViewModel: player.preview.LivePlayerViewModel by activityViewModels()

    /** A focused live favourite has no details: the header is emptied and the preview shows behind (it plays on click). */
    val navigator get() = this
    fun openLive() {
        getDetailsView().clear()
        // With no backdrop set, the previous item's image does not stay behind the playing
        // preview.
        mainViewModel.backdrop.value = null
    }
}
