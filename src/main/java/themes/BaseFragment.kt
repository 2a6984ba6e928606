package themes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.details.ContentViewModel
import app.details2.DetailsState
import com.welbera.androidiptv.R
import ui.main.MainViewModel

/** Base of the store screens: the content layout's list, fed by the screen's content view model. */
abstract class BaseFragment : Fragment() {
    /**
     * Lets view models resolve through the activity's factory.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    /** The main screen's view model (header, events). */
    val mainViewModel: MainViewModel by activityViewModels()
    abstract fun contentViewModel(): ContentViewModel
    abstract fun detailsState(): DetailsState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_content, container, false)

    /**
     * Looked up on each call; throws if the view is gone or has no resultBlock.
     */
    fun requireRecyclerView(): RecyclerView = requireView().findViewById(R.id.resultBlock)
}
