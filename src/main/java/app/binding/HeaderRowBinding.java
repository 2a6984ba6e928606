package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bindings.LayoutBinding;

/**
 * Header row with label and divider.
 */
public final class HeaderRowBinding implements LayoutBinding {

    @NonNull public final LinearLayout rootLayout;

    @NonNull public final View dividerView;

    @NonNull public final TextView labelText;

    /**
     * Plain holder for the row, its divider and its label.
     */
    public HeaderRowBinding(@NonNull LinearLayout rootLayout,
                             @NonNull View dividerView,
                             @NonNull TextView labelText) {
        // Fields are final and set once here.
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.labelText = labelText;
    }
}
