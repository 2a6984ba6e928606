/*
 * Binds the content screen: a ConstraintLayout root with a details panel, a loading ProgressBar
 * and a result view found by the resultBlock id. bind resolves these three in that order and
 * throws naming the first one absent. The extra getters expose the same fields under other names,
 * and one of them narrows the result view to a VerticalGridView.
 */
package app.binding;

import com.welbera.androidiptv.R;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welbera.androidiptv.views.DetailsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentContentBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final DetailsView detailsView;
    public final ProgressBar loader;
    public final View resultBlock;

    public FragmentContentBinding(ConstraintLayout rootView, DetailsView detailsView, ProgressBar loader, View resultBlock) {
        this.rootLayout = rootView;
        this.detailsView = detailsView;
        this.loader = loader;
        this.resultBlock = resultBlock;
    }

    public static FragmentContentBinding bind(View view) {
        // viewId follows the lookup in progress, so with the panel found but the loader missing
        // the message names loader.
        int viewId = R.id.detailsView;
        DetailsView detailsView = (DetailsView) ViewBindings.findChildViewById(view, R.id.detailsView);
        if (detailsView != null) {
            viewId = R.id.loader;
            ProgressBar loader = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loader);
            if (loader != null) {
                viewId = R.id.resultBlock;
                View resultBlock = ViewBindings.findChildViewById(view, R.id.resultBlock);
                if (resultBlock != null) {
                    return new FragmentContentBinding((ConstraintLayout) view, detailsView, loader, resultBlock);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(viewId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /** The content screen's names: the result list (also rvContent) and the loading bar. */
    public androidx.leanback.widget.VerticalGridView getContentView() {
        // resultBlock is typed as a plain View, so this cast throws ClassCastException when the
        // bound view is not a VerticalGridView; getRvContent returns the same object without the
        // cast.
        return (androidx.leanback.widget.VerticalGridView) resultBlock;
    }

    public View getRvContent() {
        return resultBlock;
    }

    public ProgressBar getProgressBar() {
        return loader;
    }
}
