/*
 * Hosts the main TV screen: a navigation list, a content slot, a bottom player bar, a clock, a
 * progress layer and a tinted backdrop, all driven by the shared MainViewModel and
 * LivePlayerViewModel. onViewCreated wires the observers, warns about account expiry, refreshes a
 * stale playlist, schedules background workers and sets a default destination before showing the
 * slots. The playback mode switches the layout: PREVIEW restores the slots through showContent,
 * while FULLSCREEN hides them and stretches the bottom bar. The root view's tag carries the
 * focused view across that switch so focus can be given back afterwards. Navigation events choose
 * between the wide list (showNavLayout) and the hidden list (adjustNavLayout).
 */
package ui.main

import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.ExistingWorkPolicy
import androidx.core.view.ViewCompat
import android.app.Application
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalGridView
import ui.setFocusOutAllowed
import ui.setFocusOutSideAllowed
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.BaseDialogFragment
import coil.load
import com.bugsnag.android.Bugsnag
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.workmanager.ExternalPlayerWorker
import com.welbera.androidiptv.workmanager.FavoriteWorker
import com.welbera.androidiptv.workmanager.SyncWorker
import com.welbera.androidiptv.workmanager.WatchStatusWorker
import app.converters.formatDate
import app.converters.logDebug
import app.converters.deliverResult
import app.main.AppViewModel
import databinding.FragmentMainBinding
import dev.cydalor.onplayer.core.PlayerCore
import app.ui.dialog3.AlertDialogFragment
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settings.MenuViewModel
import app.navigation.NavigationEvent
import app.settings.models.NavigationAction
import player.preview.LivePlayerViewModel
import sidemenu.SideMenuFragment
import ui.DrawableTint
import ui.collectInOwnerScope
import ui.isDescendantOf
import ui.isTablet
import ui.viewBinding

/**
 * Subclasses get a fixed layout, because onCreateView and onDestroy are final, but they can
 * override onCreate and onViewCreated.
 */
abstract class MainFragment : BaseDialogFragment() {

    val mainViewModel: MainViewModel by activityViewModels()
    private val settingsViewModel: AppViewModel by activityViewModels()
    val channelViewModel: LivePlayerViewModel by activityViewModels()
    private val userViewModel: MenuViewModel by viewModels()

    private val optionsAdapter: CategoryAdapter by lazy { CategoryAdapter() }

    /**
     * Kept on the fragment instance, so the expiry alert is shown at most once even if the view is
     * recreated while the fragment stays alive.
     */
    private var expiryAlertShown = false
    /**
     * Subclasses may never assign the player, so onDestroy checks whether it was initialised
     * before using it.
     */
    lateinit var mediaPlayer: PlayerCore
    /**
     * Binds to the view inflated in onCreateView, so the binding can only be used between
     * onViewCreated and the view's destruction.
     */
    val binding: FragmentMainBinding by viewBinding(FragmentMainBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Back steps down one level at a time (MainBackCallback mode 0): close the sidebar,
            // leave full screen, move focus to the nav pane, pop a child screen, then ask to exit.
            MainBackCallback(this@MainFragment, 0).invoke(this)
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Attach is false because the fragment machinery adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Accessing an unset lateinit property would throw, so teardown is skipped when no player
        // was ever assigned.
        if (!::mediaPlayer.isInitialized) return
        // The player is stopped before release, so playback ends before its resources are freed.
        mediaPlayer.stop()
        mediaPlayer.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The user value is read once, with no observer, so the expiry check is skipped if the
        // user has not loaded yet.
        val user = userViewModel.userLiveData.value
        val currentTimeMillis = System.currentTimeMillis()

        // Warn once when the account expires within the next week
        user?.expDate?.let { exp ->
            val expMillis = exp * 1000
            // A zero or negative expiry means the account has no expiry date to warn about.
            if (expMillis > 0) {
                // toDays truncates toward zero. For example, an expiry 3.5 days away gives 3, and
                // one 20 hours away gives 0.
                val calcDays = TimeUnit.MILLISECONDS.toDays(expMillis - currentTimeMillis).toInt()
                // Because of the 1..6 range, the alert shows only when expiry is at least a full
                // day and less than seven days away. Past or same-day expiry is not announced
                // here.
                if (expiryAlertShown.not() && calcDays in 1..6) {
                    expiryAlertShown = true
                    AlertDialogFragment().apply {
                        // The child manager ties the alert to this fragment's own lifecycle.
                        manager = this@MainFragment.childFragmentManager
                        title = user.username
                        isCancelable = false
                        message = "Your account will expire in $calcDays days"
                        button3Text = "Ok"
                        onButton3Click = ExpiryOkAction()
                    }.showDialog()
                }
            }
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, null)
        // The layout field is used as a RecyclerView for the adapter; grid-only behaviour is
        // applied only when it is actually a VerticalGridView.
        val rvOptions = binding.rvOptions as RecyclerView
        rvOptions.adapter = optionsAdapter

        (rvOptions as? VerticalGridView)?.setOnKeyInterceptListener { event ->
            (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
        }
        (rvOptions as? VerticalGridView)?.setFocusOutAllowed(false, true)
        (rvOptions as? VerticalGridView)?.setFocusOutSideAllowed(false, true)


        // The focused view is stored in the list's tag before navigating, and the item's id, not
        // its index, becomes the navigation action.
        optionsAdapter.onItemClick = { position ->
            val focusedView = view.findFocus()
            rvOptions.tag = focusedView
            mainViewModel.navigationItem.value = NavigationAction(position.id)
        }

        mainViewModel.settingsLiveData.observe(viewLifecycleOwner) {
            binding.clockView.isVisible = it != null
        }
        mainViewModel.loading.observe(viewLifecycleOwner) {
            // Only an explicit true shows the layer; null counts as not loading.
            binding.progressLayout.isVisible = it == true
        }
        mainViewModel.actionEvents.observe(viewLifecycleOwner) {
            showContent()
        }

        // Each new category list is handed to the adapter on the main thread; submitList replaces
        // the displayed list.
        collectInOwnerScope(mainViewModel.categories, lifecycleScope, viewLifecycleOwner) { categories ->
            withContext(Dispatchers.Main) {
                optionsAdapter.submitList(categories)
            }
        }

        mainViewModel.backPress.observe(viewLifecycleOwner) {
            // Only a true value opens the exit prompt, so resetting the value to false or null
            // does nothing.
            if (it == true) showExitDialog()
        }

        binding.backdropView.listener = {
            loadBackground()
        }


        // LiveData observers deliver once the view lifecycle starts, so a stored loading value of
        // true still shows the layer after this initial hide.
        binding.progressLayout.visibility = View.GONE
        mainViewModel.navigationEvent.observe(viewLifecycleOwner) {
            // A null event or a missing destination also falls into the else branch, which
            // collapses the list.
            when (it?.destination?.first) {
                HomeFragment::class.java -> {
                    showNavLayout()
                }

                else -> {
                    adjustNavLayout()
                }
            }
        }

        // The slots are filled from the same events, and sync progress and the backdrop shown from theirs.
        mainViewModel.pendingTransaction.observe(viewLifecycleOwner) { ChannelActions(this, binding, 0).invoke(it) }
        mainViewModel.progressEvents.observe(viewLifecycleOwner) { ProgressObserver(binding, 0, this).invoke(it) }
        mainViewModel.backdrop.observe(viewLifecycleOwner) { ThemeActions(this, binding, 0).invoke(it) }

        collectInOwnerScope(mainViewModel.clock, lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) {
                // The time format is read on each tick, so a settings change shows
                // on the next clock update.
                val pattern = mainViewModel.settings.timeFormat().pattern
                val clockText = formatDate(System.currentTimeMillis(), pattern)
                binding.clockView.text = clockText
            }
        }

        // Each mode change is logged and then applied on the main thread. Modes other than PREVIEW
        // and FULLSCREEN change nothing.
        collectInOwnerScope(channelViewModel.playbackModeState, lifecycleScope, viewLifecycleOwner) { mode ->
            logDebug(this@MainFragment, "PlaybackMode: $mode")

            withContext(Dispatchers.Main) {
                when (mode) {
                    PlaybackMode.PREVIEW -> showContent()
                    PlaybackMode.FULLSCREEN -> {
                        // Clearing the backdrop notifies both backdrop observers, so the
                        // background is reloaded with its no-data tint.
                        mainViewModel.backdrop.value = null

                        // A configured external player takes over playback
                        if (mainViewModel.settings.player.packageName != "") {
                            // Opening the external player runs in a separate coroutine, so this
                            // collector is not blocked while it opens.
                            lifecycleScope.launch {
                                channelViewModel.openExternalPlayer()
                            }
                        }
                        else {
                            binding.overlayView?.isGone = true
                            binding.root.run {
                                // Stores the focused view so showContent can return focus to it
                                // when preview mode resumes.
                                tag = findFocus()
                            }
                            binding.navContent.isGone = true
                            binding.dataContent.isGone = true
                            binding.bottomBar.bringToFront()
                            val set = ConstraintSet()
                            // ConstraintSet.PARENT_ID is 0, so these four connections pin the
                            // bottom bar to every edge of its parent and fill the screen.
                            set.connect(R.id.bottomBar, ConstraintSet.END, 0, ConstraintSet.END)
                            set.connect(R.id.bottomBar, ConstraintSet.START, 0, ConstraintSet.START)
                            set.connect(R.id.bottomBar, ConstraintSet.TOP, 0, ConstraintSet.TOP)
                            set.connect(R.id.bottomBar, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
                            TransitionManager.beginDelayedTransition(binding.root, null)
                            set.applyTo(binding.root)
                        }
                        // Cleared in both the external and in-app branches, so the progress layer
                        // never stays visible after entering fullscreen.
                        mainViewModel.loading.value = false
                    }
                }
            }
        }

        mainViewModel.loadState.observe(viewLifecycleOwner) {
            binding.dataContent.isVisible = it != null
        }
        mainViewModel.backdrop.observe(viewLifecycleOwner) {
            loadBackground()
        }

        // Refresh the playlist when the last update is older than an hour
        val oneHour = TimeUnit.MINUTES.toMillis(60)
        // A missing timestamp counts as 0 and always triggers a sync. For example, a last update
        // 90 minutes ago is older than 60 minutes, so the playlist is synced.
        if ((mainViewModel.settings.store.key("playlist_update").get(Long::class) as Long? ?: 0L) <
            System.currentTimeMillis() - oneHour
        ) {
            mainViewModel.syncPlaylist()
        }

        Bugsnag.leaveBreadcrumb("Trying to Updating EPG")
        // KEEP leaves an existing "guide" schedule untouched, so the 6-hour period does not
        // restart each time the view is created.
        val uniqueWorkPolicy = ExistingPeriodicWorkPolicy.KEEP
        WorkManager.getInstance(mainViewModel.getApplication<Application>()).enqueueUniquePeriodicWork(
            "guide",
            uniqueWorkPolicy,
            PeriodicWorkRequest.Builder(SyncWorker::class.java, 6, TimeUnit.HOURS).build()
        )
        // A missing flag counts as true, so the first start uses UPDATE to replace any existing
        // favorites and watch-status schedules.
        var shouldUpdateData = mainViewModel.settings.store.key("destructed").get(Boolean::class) as Boolean? ?: true
        val uniqueWorkPolicyData = if (shouldUpdateData) {
            ExistingPeriodicWorkPolicy.UPDATE
        } else ExistingPeriodicWorkPolicy.KEEP
        shouldUpdateData = mainViewModel.settings.store.key("destructed").get(Boolean::class) as Boolean? ?: true
        if (shouldUpdateData) Bugsnag.leaveBreadcrumb("Syncing data first time")
        // The flag must be read before false is delivered to the same key. Reversing the order
        // would make the first start pick KEEP.
        mainViewModel.settings.store.key("destructed").deliverResult(false)
        Bugsnag.leaveBreadcrumb("Trying to sync data")
        // 15 minutes is the shortest period WorkManager allows for periodic work.
        WorkManager.getInstance(mainViewModel.getApplication<Application>()).enqueueUniquePeriodicWork(
            "favorites",
            uniqueWorkPolicyData,
            PeriodicWorkRequest.Builder(FavoriteWorker::class.java, 15, TimeUnit.MINUTES).build()
        )
        WorkManager.getInstance(mainViewModel.getApplication<Application>()).enqueueUniquePeriodicWork(
            "watchstatus",
            uniqueWorkPolicyData,
            PeriodicWorkRequest.Builder(WatchStatusWorker::class.java, 15, TimeUnit.MINUTES).build()
        )

        // Because of KEEP, the one-time external player job is not queued again while a previous
        // one is still pending or running.
        WorkManager.getInstance(mainViewModel.getApplication<Application>()).enqueueUniqueWork(
            "externalplayer", ExistingWorkPolicy.KEEP, listOf(OneTimeWorkRequest.Builder(ExternalPlayerWorker::class.java).build())
        )

        // A default destination is set only when none exists, so a view model kept across view
        // recreation keeps its current screen.
        if (mainViewModel.navigationEvent.value == null)
            mainViewModel.navigationEvent.value = NavigationEvent(
                Pair(SideMenuFragment::class.java, null),
                Pair(HomeFragment::class.java, null),
                false,
            )
        loadBackground()
        showContent()
    }

    /**
     * Forwards the event only when the bottom bar slot holds a LivePlayerFragment; otherwise the
     * call does nothing.
     */
    fun onHostEvent() {
        (childFragmentManager.findFragmentById(R.id.bottomBar) as? LivePlayerFragment)?.onHostEvent()
    }

    fun adjustNavLayout() {
        val set = ConstraintSet()
        val layout = binding.root
        // Cloning the current layout keeps every other view's constraints; only the list's width,
        // visibility and margin change.
        set.clone(layout)
        set.getConstraint(R.id.rvOptions).layout.mWidth = 0
        set.setMargin(
            0,
            ConstraintSet.START,
            resources.getDimensionPixelSize(R.dimen.main_nav2_width)
        )
        set.getConstraint(R.id.rvOptions).propertySet.visibility = ConstraintSet.GONE
        // The content slot's views are left out: a screen made again there is not faded out as the one it replaces.
        TransitionManager.beginDelayedTransition(layout, AutoTransition().excludeChildren(R.id.dataContent, true))
        set.applyTo(layout)
    }

    fun loadBackground() {
        val hasData = mainViewModel.backdrop.value != null
        val url = R.drawable.backdrop
        // The same drawable is always loaded; only the tint changes with whether a backdrop value
        // is set.
        binding.imgBackground.load(url) {
            // The image is decoded at 800 by 488 pixels and cross-faded over 100 ms.
            size(800, 488)
            crossfade(100)
            transformations(DrawableTint(requireContext(), hasData))
        }
    }

    fun showExitDialog() {
        AlertDialogFragment().apply {
            // Uses the parent manager, unlike the expiry alert, so the prompt is not owned by this
            // fragment's children.
            manager = this@MainFragment.parentFragmentManager
            isCancelable = true
            title = "Exit"
            message = "Are you sure, do you want to exit?"
            button1Text = "Cancel"
            onButton1Click = CancelAction()
            button2Text = "Exit"
            // Confirming finishes the whole activity, not just this fragment.
            onButton2Click = { _, _ -> requireActivity().finish() }
        }.showDialog()
    }

    fun showNavLayout() {
        val set = ConstraintSet()
        val layout = binding.root
        set.clone(layout)
        set.getConstraint(R.id.rvOptions).propertySet.visibility = ConstraintSet.VISIBLE
        val width = resources.getDimensionPixelSize(R.dimen.main_nav_width)
        // The width is set after the list is made visible again, because adjustNavLayout left it
        // at 0 and GONE.
        set.getConstraint(R.id.rvOptions).layout.mWidth = width
        set.setMargin(R.id.rvOptions, ConstraintSet.END, 0)
        // A null transition makes TransitionManager use its default AutoTransition, so the list
        // animates back into place.
        TransitionManager.beginDelayedTransition(layout, null)
        set.applyTo(layout)
    }

    fun showContent() {
        binding.overlayView?.isVisible = true
        binding.navContent.isVisible = true
        binding.dataContent.isVisible = true
        val set = ConstraintSet()
        // The four connections to the main view undo the fullscreen pinning applied in the
        // FULLSCREEN branch.
        set.connect(R.id.bottomBar, ConstraintSet.END, R.id.main, ConstraintSet.END)
        set.connect(R.id.bottomBar, ConstraintSet.START, R.id.main, ConstraintSet.START)
        set.connect(R.id.bottomBar, ConstraintSet.TOP, R.id.main, ConstraintSet.TOP)
        set.connect(R.id.bottomBar, ConstraintSet.BOTTOM, R.id.main, ConstraintSet.BOTTOM)
        TransitionManager.beginDelayedTransition(binding.root, null)
        set.applyTo(binding.root)
        // Restore the focus saved before the player went fullscreen
        val tag = binding.root.tag
        // Focus is restored only on tablets and only when a view was saved. A saved view inside
        // the list sends focus to the nav pane rather than to that item.
        if (isTablet(this) && tag is View) {
            if (tag.isDescendantOf(binding.rvOptions)) {
                binding.navContent.requestFocus()
            } else {
                tag.requestFocus()
            }
        }
    }

    /** The shared view model under the name the helpers of this screen use. */
    val viewModel: MainViewModel get() = mainViewModel

    /** Reloads the backdrop and brings the slots back. */
    fun refresh() {
        // The background is reloaded before the slots are shown, so the tint matches the current
        // backdrop value.
        loadBackground()
        showContent()
    }
}
