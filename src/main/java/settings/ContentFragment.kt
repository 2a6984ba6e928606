/*
 * Settings-screen base fragment. It inflates the shared content layout, keeps the details panel
 * found in it and looks the list up when asked. Subclasses supply their own view model, and the
 * main screen's model is shared from the activity.
 */
package settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.welbera.androidiptv.R
import com.welbera.androidiptv.views.DetailsView
import ui.main.MainViewModel

/** Base of the settings screen: the content layout's details panel over its list. */
abstract class ContentFragment : Fragment() {
    /**
     * View models requested through this fragment use the activity's factory.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    abstract val viewModel: ViewModel
    val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Assigned in onCreateView, so reading it before the view is inflated throws.
     */
    lateinit var settingsView: DetailsView
    /**
     * Looked up on every read through requireView, which throws outside the view's lifetime.
     */
    val recyclerView: RecyclerView get() = requireView().findViewById(R.id.resultBlock)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_content, container, false).also { settingsView = it.findViewById(R.id.detailsView) }

    /** A setting's description, from its string resource. */
    fun formatSubtitle(resId: Int): String = getString(resId)
}
