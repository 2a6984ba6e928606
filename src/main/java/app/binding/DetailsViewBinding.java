/*
 * Binds the details panel layout, a logo image and four text lines, resolved once from an already
 * inflated root through bind. There is no inflate method here, so the caller inflates the layout.
 */
package app.binding;

import static app.binding.RequiredViews.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welbera.androidiptv.R;

/** Binding of R.layout.details, the logo and four lines of DetailsView. */
public final class DetailsViewBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView imgItemLogo;
    @NonNull public final TextView txtLine1, txtLine2, txtLine3, txtLine4;

    /**
     * The root is cast to LinearLayout only after the five lookups, so a root of another type
     * fails with ClassCastException at the end of construction.
     */
    private DetailsViewBinding(@NonNull View root) {
        imgItemLogo = find(root, R.id.imgItemLogo);
        txtLine1 = find(root, R.id.txtLine1);
        txtLine2 = find(root, R.id.txtLine2);
        txtLine3 = find(root, R.id.txtLine3);
        txtLine4 = find(root, R.id.txtLine4);
        rootView = (LinearLayout) root;
    }

    @NonNull
    public static DetailsViewBinding bind(@NonNull View rootView) {
        return new DetailsViewBinding(rootView);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
