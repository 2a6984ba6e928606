/*
 * Maps an integer kind, fixed at construction, to the value c() returns: adapter kinds give a new
 * adapter on every call, kinds 1 and 5 give Unit, and kind 6 gives Boolean.FALSE.
 */
package app.catchup;

import com.welbera.androidiptv.views.MovieController;
import com.welbera.androidiptv.views.SearchView;

import app.channels.ChannelAdapter;
import app.favorites.FavoritesAdapter;
import app.fragment.FragmentMarker;
import app.grid.GridFragment;
import app.menu.MenuAdapter;
import app.movielist.MovieListFragment;
import app.movies.MovieGridAdapter;
import app.movies.ui.MoviesFragment;
import app.seasons.SeasonsNavigationFragment;
import ui.eventcategories.EventCategoriesFragment;
import app.ui.movies.MovieAdapter;
import ui.favorites.FavoritesFragment;

import kotlin.Unit;

public final class PermissionChecker implements s6.a_2 {
    /**
     * Selects the branch taken in c() and cannot change after construction.
     */
    public final int type;

    public PermissionChecker(final int type) {
        this.type = type;
    }

    @Override
    public final Object c() {
        // The unused static reads make sure the owning classes are initialized.
        switch (this.type) {
            case 0:
                return new CatchupAdapter();
            case 1:
                return Unit.INSTANCE;
            case 2:
                int gridPosition = GridFragment.DEFAULT_POSITION;
                return new ChannelAdapter();
            case 3:
                int moviesPosition = MoviesFragment.DEFAULT_POSITION;
                return new MovieGridAdapter();
            case 4:
                int movieListPosition = MovieListFragment.DEFAULT_POSITION;
                return new MovieAdapter();
            case 5:
                int initialValue = MovieController.INITIAL_VALUE;
                return Unit.INSTANCE;
            case 6:
                int defaultFocusId = SearchView.defaultFocusId;
                return Boolean.FALSE;
            case 7:
                // Kinds 7, 8 and 9 all yield a new MenuAdapter, differing only in which class's
                // static field is read first.
                int markerIndex = FragmentMarker.DEFAULT_INDEX;
                return new MenuAdapter();
            case 8:
                int eventCategoriesIndex = EventCategoriesFragment.DEFAULT_INDEX;
                return new MenuAdapter();
            case 9:
                int noSeason = SeasonsNavigationFragment.NO_SEASON;
                return new MenuAdapter();
            // Any kind outside 0 to 9, negative ones included, falls through to a new
            // FavoritesAdapter.
            default:
                int favoritesPosition = FavoritesFragment.DEFAULT_POSITION;
                return new FavoritesAdapter();
        }
    }
}
