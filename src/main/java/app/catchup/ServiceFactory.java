/*
 * Function0 whose invoke returns a value chosen by an integer kind fixed at construction: kinds 0
 * to 2 and 5 give new adapters, kind 3 a new RecyclerView.RecycledViewPool, and kind 4 or any
 * other value Unit.
 */
package app.catchup;

import androidx.recyclerview.widget.RecyclerView;

import com.welbera.androidiptv.views.MovieController;

import app.epg.adapter.ProgramAdapter;
import app.menu.MenuAdapter;
import app.sports.ui.SportsSectionAdapter;
import app.themes.ThemeAdapter;
import app.ui.menu.HomeFragment2;
import themes.ThemesFragment;

import kotlin.Unit;
import kotlin.reflect.KProperty;

public final class ServiceFactory implements kotlin.jvm.functions.Function0<Object> {
    public final int type;

    public ServiceFactory(final int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        // The unused static reads make sure the owning classes are initialized.
        switch (this.type) {
            case 0:
                return new ProgramAdapter();
            case 1:
                return new SportsSectionAdapter();
            case 2:
                return new ThemeAdapter();
            case 3:
                // A new pool is made on every call, so views are shared only among the
                // RecyclerViews that are handed the same returned instance.
                return new RecyclerView.RecycledViewPool();
            case 4:
                int initialValue = MovieController.INITIAL_VALUE;
                return Unit.INSTANCE;
            case 5:
                int defaultIndex = HomeFragment2.DEFAULT_INDEX;
                return new MenuAdapter();
            // Kinds other than 0 to 5 return Unit rather than failing.
            default:
                return Unit.INSTANCE;
        }
    }
}
