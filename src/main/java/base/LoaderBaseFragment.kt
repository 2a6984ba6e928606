package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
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

    override var details: DetailsView
        get() = getDetailsView()
        set(_) {}

    val playerViewModel: LivePlayerViewModel by viewModels(ownerProducer = { requireParentFragment() })

    val prefs get() = mainViewModel.settings

    /** The main screen's state (its backdrop), as the row callbacks name it. */
    val sharedViewModel get() = mainViewModel

    @get:JvmName("detailsViewValue")
    val detailsView: DetailsView get() = getDetailsView()

    val recyclerView: RecyclerView get() = requireView().findViewById(R.id.rowsView)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_loader, container, false)

    override fun getDetailsView(): DetailsView = requireView().findViewById(R.id.detailsView)

    override fun getDetailsState(): DetailsState = viewModel
}
