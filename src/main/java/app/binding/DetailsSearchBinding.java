/*
 * Binds a ConstraintLayout root whose three required children are a details panel, a divider found
 * by the topSeparator id and a search view. bind looks them up in that order and stops at the
 * first one missing, throwing with that view's resource name. getRoot and the two extra getters
 * only hand back fields.
 */
package app.binding;

import com.welbera.androidiptv.R;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welbera.androidiptv.views.DetailsView;
import com.welbera.androidiptv.views.SearchView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailsSearchBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final DetailsView detailsView;
    public final View verticalDividerView;
    public final SearchView searchView;

    public DetailsSearchBinding(ConstraintLayout rootView, DetailsView detailsView, View verticalDividerView, SearchView searchView) {
        this.rootView = rootView;
        this.detailsView = detailsView;
        this.verticalDividerView = verticalDividerView;
        this.searchView = searchView;
    }

    public static DetailsSearchBinding bind(View view) {
        // id tracks the lookup in progress, so the exception names exactly the view that was
        // missing; if the details panel and divider are found but the search view is not, the
        // message names searchView.
        int id = R.id.detailsView;
        DetailsView detailsView = (DetailsView) ViewBindings.findChildViewById(view, R.id.detailsView);
        if (detailsView != null) {
            id = R.id.topSeparator;
            View divider = (View) ViewBindings.findChildViewById(view, R.id.topSeparator);
            if (divider != null) {
                id = R.id.searchView;
                SearchView searchView = (SearchView) ViewBindings.findChildViewById(view, R.id.searchView);
                if (searchView != null) {
                    // The root is cast, not checked, so a root that is not a ConstraintLayout
                    // fails here with ClassCastException.
                    return new DetailsSearchBinding((ConstraintLayout) view, detailsView, divider, searchView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** The maintenance screen's names for the details panel and the divider it focuses. */
    public DetailsView getDetails() {
        return detailsView;
    }

    public View getTopSeparator() {
        return verticalDividerView;
    }
}
