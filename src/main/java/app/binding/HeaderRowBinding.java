/*
 * Wraps an inflated header row, pairing its LinearLayout root with a divider view and a label
 * text.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Header row with label and divider.
 */
public final class HeaderRowBinding implements ViewBinding {

    @NonNull public final LinearLayout rootLayout;

    /**
     * Typed as plain View, so any view class may serve as the divider.
     */
    @NonNull public final View dividerView;

    @NonNull public final TextView labelText;

    public HeaderRowBinding(@NonNull LinearLayout rootLayout,
                             @NonNull View dividerView,
                             @NonNull TextView labelText) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.labelText = labelText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static HeaderRowBinding bind(android.view.View root) {
        // Java evaluates arguments left to right, so the root cast happens before either lookup,
        // and the divider is fetched before the label.
        return new HeaderRowBinding((LinearLayout) root, RequiredViews.find(root, com.welbera.androidiptv.R.id.dividerView), RequiredViews.find(root, com.welbera.androidiptv.R.id.labelText));
    }
}
