/*
 * Turns menu item ids into navigation events posted on an activity-scoped view model. Moving over
 * an item posts a preview pair of host and content classes. Selecting an item posts one
 * destination with its arguments and an empty first slot. The list and cursor live in a
 * fragment-scoped view state and are seeded in onViewCreated. Sports entries resolve through
 * startDestination, which reads the current settings.
 */
package app.fragment3

import app.apps.AppsFragment
import app.callbacks2.SportsFragment
import app.grid.GridFragment
import app.menu.MenuAdapter
import app.movies.MoviesFragment
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentViewState
import app.recording.RecordingFragment
import app.series.SeriesFragment
import app.ui.menu.HomeFragment2
import automatedsports.AutomatedSportsFragment
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.multiscreen.MultiscreenFragment
import guide.GuideFragment
import guidehost.GuideHostFragment
import moviedetails.MovieDetailsFragment
import app.search.SearchFragment
import serieshost.SeriesHostFragment
import settings.SettingsFragment
import themes.ThemesFragment
import ui.eventcategories.EventCategoriesFragment
import ui.favorites.FavoritesFragment
import ui.main.MainViewModel
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welbera.dataprovider.models.type

class HomeMenuFragment : HiltFragment() {
    /**
     * Built on first use of navigationAdapter and then reused, so the fragment keeps one adapter.
     */
    private val lazyAdapter = lazy { MenuAdapter() }
    override val navigationAdapter: MenuAdapter get() = lazyAdapter.value
    /**
     * Scoped to the activity, so the navigation events and settings are shared with anything else
     * bound to that view model.
     */
    override val navigationViewModel by viewModels<MainViewModel>(ownerProducer = { requireActivity() })
    /**
     * Scoped to this fragment, so the list and position outlive a rebuilt view while the fragment
     * exists.
     */
    val viewState by viewModels<MenuList>()

    override fun getViewState(): NavigationFragmentViewState = viewState

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewState) {
            // A position of -1 becomes 1, so a fresh state starts on the second entry; any other
            // stored position is kept.
            when (position) {
                -1 -> {
                    position = 1
                }
            }

            // Seeded only while empty, so a list the view state already holds is not replaced when
            // the view is rebuilt.
            if (menusLiveData.value == null) {
                menusLiveData.value = menuItems
            }
        }
    }

    override val isFocusEnabled = false

    /**
     * Previews the highlighted item with a host and a content class; for id -5 with a settings
     * type other than automated, that is EventCategoriesFragment plus SportsFragment.
     */
    override fun onPositionChanged(position: Int) {
        // getOrNull skips a position outside the list or a missing list, so nothing is posted.
        viewState.menusLiveData.value?.getOrNull(position)?.let { item ->
            val destination = when (item.id) {
                -8 -> Pair<Class<out Fragment>, Class<out Fragment>>(
                    SeriesHostFragment::class.java,
                    SeriesFragment::class.java
                )
                -7 -> Pair(
                    HomeFragment2::class.java,
                    GridFragment::class.java
                )
                -6 -> Pair(
                    MovieDetailsFragment::class.java,
                    MoviesFragment::class.java
                )
                -5 -> Pair(
                    EventCategoriesFragment::class.java,
                    startDestination.first
                )
                -4 -> Pair(
                    GuideHostFragment::class.java,
                    GuideFragment::class.java
                )
                else -> null
            }

            // Whether this fragment's view currently holds the focus
            viewState.hasFocus = view?.findFocus() != null
            // Only ids -8..-4 fill the slots: an event with neither class would take focus off
            // the menu and leave an empty step for Back.
            if (destination != null) navigationViewModel.navigationEvent.value = NavigationEvent(
                Pair(destination?.first, null),
                Pair(destination?.second, null),
                true
            )
        }
    }

    /**
     * Opens the chosen item as a single destination; ids -4, -6, -7 and -8 pass category -1 as
     * their argument.
     */
    override fun onPositionSelected(position: Int) {
        viewState.menusLiveData.value?.getOrNull(position)?.let { item ->
            val destination = when (item.id) {
                -14 -> Pair<Class<out Fragment>, Bundle?>(SettingsFragment::class.java, null)
                -15 -> Pair(MultiscreenFragment::class.java, null).also { playerViewModel.stop() } // its panes play alone
                -13 -> Pair(ThemesFragment::class.java, null)
                -12 -> Pair(AppsFragment::class.java, null)
                -11 -> Pair(SearchFragment::class.java, null)
                -10 -> Pair(RecordingFragment::class.java, null)
                -9 -> Pair(FavoritesFragment::class.java, null)
                -8 -> Pair(
                    SeriesFragment::class.java,
                    bundleOf("category" to -1)
                )
                -7 -> Pair(
                    GridFragment::class.java,
                    bundleOf("category" to -1)
                )
                -6 -> Pair(
                    MoviesFragment::class.java,
                    bundleOf("category" to -1)
                )
                -5 -> startDestination
                -4 -> Pair(
                    GuideFragment::class.java,
                    bundleOf("category" to -1)
                )
                -3 -> Pair(
                    HomeFragment::class.java,
                    null
                )
                else -> null
            }

            // An id with no mapping sets the event to null rather than keeping the previous event.
            navigationViewModel.navigationEvent.value = destination?.let {
                NavigationEvent(
                    Pair(null, null),
                    it,
                    false
                )
            }
        }
    }

    /**
     * Recomputed on each read: type "Automated" lowercases to "automated" and picks
     * AutomatedSportsFragment, and any other type picks SportsFragment.
     */
    val startDestination: Pair<Class<out Fragment>, Bundle?>
        get() {
            val type = navigationViewModel.settingsLiveData.value?.let { config ->
                with(config.type?.lowercase()) {
                    if (this.isNullOrBlank().not() && this == "automated") {
                        Pair(AutomatedSportsFragment::class.java, null)
                    } else {
                        Pair(SportsFragment::class.java, null)
                    }
                }
            }
            // Settings not loaded yet also fall back to SportsFragment.
            return type ?: Pair(SportsFragment::class.java, null)
        }
}
