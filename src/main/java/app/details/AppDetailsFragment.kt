/*
 * Builds a details screen from fragment_content: a DetailsView header above a content
 * RecyclerView. It hands that header and its ContentViewModel to the DetailsFragment base, and it
 * passes the model's visibility changes to a callback while the view lives. onCreateView must run
 * before anything reads details, and onViewCreated then sets up the list. Subclasses supply the
 * view model and use the helpers to launch an app or offer to install it, swap the list's layout
 * manager, or preview a theme in a child dialog.
 */
package app.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.main.ThemeActions
import app.callbacks.ActionCallback as FragmentCallback
import app.details2.DetailsFragment
import app.details2.DetailsState
import app.ui.dialog3.AlertDialogFragment
import app.themes.preview.ThemePreviewDialog
import app.ui.isTablet
import app.ui.setupRowAlignment
import app.ui.viewBinding
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentContentBinding
import com.welbera.androidiptv.views.DetailsView
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.name
import com.welbera.dataprovider.models.packageName

// Base for content screens: a details header above a single-column list, backed by a ContentViewModel.
abstract class AppDetailsFragment : DetailsFragment() {
    val binding by viewBinding(FragmentContentBinding::bind)
    /**
     * Reset to false in onCreate and set to true in onResume.
     */
    var isActive = false
    abstract override val viewModel: ContentViewModel
    /**
     * Assigned only in onCreateView, so calling getDetailsView before then throws for an
     * uninitialized lateinit property.
     */
    override lateinit var details: DetailsView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isActive = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentBinding = FragmentContentBinding.bind(inflater.inflate(R.layout.fragment_content, null, false))
        details = contentBinding.detailsView
        return contentBinding.root
    }

    override fun onResume() {
        super.onResume()
        isActive = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a VerticalGridView gets the single column and row alignment; other
        // RecyclerViews keep their own settings.
        val recyclerView = binding.contentView as RecyclerView
        if (recyclerView is VerticalGridView) {
            recyclerView.setNumColumns(1)
            recyclerView.setupRowAlignment(0f)
        }
        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed and
        // is added again on the next onViewCreated. Each Boolean builds a new FragmentCallback and
        // is passed to it.
        viewModel.visibilityState.observe(viewLifecycleOwner) { FragmentCallback(3, this)(it) }
    }

    override fun getDetailsState(): DetailsState = viewModel

    override fun getDetailsView(): DetailsView = details

    fun getRecyclerView(): RecyclerView {
        // Throws ClassCastException if contentView in the layout is not a RecyclerView.
        return binding.contentView as RecyclerView
    }

    fun launchOrInstallApp(appItem: AppItem) {
        // A non-null launch intent means the package is installed and can be launched, and
        // requireContext throws if the fragment is detached. Otherwise the install dialog appears:
        // for a name "Foo" its title reads "Install Foo".
        if (requireContext().packageManager?.getLaunchIntentForPackage(appItem.packageName) != null) {
            context?.packageManager?.getLaunchIntentForPackage(appItem.packageName)?.let {
                startActivity(it)
            }
        } else {
            // app not installed

            AlertDialogFragment().apply {
                manager = this@AppDetailsFragment.childFragmentManager
                title = "Install "+appItem.name
                isCancelable = true
                message = appItem.name+" not installed on your device. \nDo you want to install "+appItem.name+"?"

                button2Text = "Install"
                // Install opens the item's downloadUrl through DialogClickListener case 0, which
                // casts this fragment back to AppDetailsFragment.
                onButton2Click = DialogClickListener(this@AppDetailsFragment, appItem, 0)

                button1Text = "Cancel"
                onButton1Click = DialogCancelListener(0)
            }.showDialog()
        }
    }

    // Only applies the layout manager on non-tablet devices.
    fun applyLayoutManager(manager: GridLayoutManager) {
        // On tablets the list keeps whatever layout manager it already has.
        if (!isTablet) {
            getRecyclerView().layoutManager = manager
        }
    }

    /** Shows the preview dialog for a theme. */
    fun showThemeDialog(theme: AppTheme) {
        val dialog = ThemePreviewDialog(theme)
        // Both callbacks are set before show, so they are in place when the dialog raises them.
        // Dismissal goes to DialogDismissAction, which dismisses the dialog it receives.
        dialog.onManifestLoaded = { ThemeActions(this, dialog, 1)(it) }
        dialog.onDismissed = DialogDismissAction()
        dialog.show(childFragmentManager, null)
    }
}
