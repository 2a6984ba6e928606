package app.themes.preview

import com.welbera.androidiptv.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.binding.ThemePreviewDialogBinding
import app.converters.loadManifest
import app.preview.FilePreviewAdapter as PreviewAdapter
import app.ui.dialog3.ActionClickListener
import app.ui.dialog3.FullscreenDialogFragment
import app.ui.dialog3.SecondaryClickListener
import app.ui.viewBinding
import app.ui.restartApp
import androidx.lifecycle.ViewModelProvider
import ui.main.MainViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThemePreviewDialog(theme: com.welbera.dataprovider.models.AppTheme? = null) : FullscreenDialogFragment() {
    /** The theme given, or (opened by the theme store's nav action) the one its arguments carry as JSON. */
    val appTheme by lazy { theme ?: com.google.gson.Gson().fromJson(requireArguments().getString("theme"), com.welbera.dataprovider.models.AppTheme::class.java) }
    private val binding by viewBinding(ThemePreviewDialogBinding::bind)
    private val pagerAdapter by lazy { PreviewAdapter() }

    /**
     * Both directories are lazy because requireContext throws before the fragment is attached;
     * first access here happens from onViewCreated onward.
     */
    private val themeDir by lazy { AppThemes.getThemeDir(requireContext(), appTheme) }
    private val previewDir by lazy { AppThemes.getPreviewDir(requireContext()) }

    /**
     * Set only by loadManifest; onManifestLoaded and onDismissed are never invoked in this class.
     */
    lateinit var manifest : com.welbera.dataprovider.models.ThemeManifest
    var onDismissed : ((ThemePreviewDialog) -> Unit)? = null
    var onManifestLoaded : ((com.welbera.dataprovider.models.ThemeManifest) -> Unit)? = null

    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between [.onCreate] and
     * [.onViewCreated].
     *
     *
     * It is recommended to **only** inflate the layout in this method and move
     * logic that operates on the returned View to [.onViewCreated].
     *
     *
     * If you return a View from here, you will later be called in
     * [.onDestroyView] when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     * @return Return the View for the fragment's UI.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Layout resource bound by ThemePreviewDialogBinding
        return ThemePreviewDialogBinding.bind(inflater.inflate(R.layout.theme_preview_dialog, container, false)).root
    }

    /**
     * Called immediately after [.onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Opened by the theme store's nav action: Apply stores the theme and restarts (as ThemeActions 1 does), the other button closes.
        if (onManifestLoaded == null) onManifestLoaded = { ViewModelProvider(requireActivity())[MainViewModel::class.java].settings.store.set("selected_theme", it); dismiss(); requireContext().restartApp() }
        if (onDismissed == null) onDismissed = app.details.DialogDismissAction()
        binding.apply {
            pager.orientation
            pager.adapter = pagerAdapter

            // Next and previous share the code 2 but use different listener types to tell the
            // actions apart.
            nextButton.setOnClickListener(ActionClickListener(2, this@ThemePreviewDialog))
            prevButton.setOnClickListener(SecondaryClickListener(2, this@ThemePreviewDialog))
        }

        // whenStarted suspends loading while the fragment is below STARTED and cancels it when the
        // lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            whenStarted { loadManifest() }
        }
    }

    /**
     * Content stays hidden and the progress layout shown until the manifest has been read, so the
     * pager never displays before its list exists.
     */
    private suspend fun loadManifest() {
        binding.apply {
            contentLayout.isVisible = false
            progressLayout.isVisible = true

            // The manifest is read on the IO dispatcher and assigned back on the main thread;
            // until this completes, reading the lateinit manifest throws
            // UninitializedPropertyAccessException.
            manifest = withContext(Dispatchers.IO) { appTheme.loadManifest(previewDir) }

            titleText.text = manifest.name
            // Each preview name is resolved against previewDir, the same directory passed to
            // loadManifest.
            pagerAdapter.submitList(manifest.previews.map { File(previewDir, it) })

            contentLayout.isVisible = true
            progressLayout.isVisible = false

            // Focus goes to the next button only after content is visible, since a hidden view
            // cannot take focus.
            nextButton.requestFocus()
        }
    }

}
