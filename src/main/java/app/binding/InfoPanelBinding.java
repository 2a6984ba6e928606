/*
 * Inflates the info panel and binds its action row and two texts under a ConstraintLayout root.
 * The root is added to the parent before its children are looked up, so the panel is already in
 * the parent when the lookups run.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/** Information panel layout with actions. */
public final class InfoPanelBinding implements ViewBinding {
    
    /** Root layout. */
    @NonNull public final ConstraintLayout rootLayout;
    /** Layout containing action buttons. */
    @NonNull public final LinearLayout actionsLayout;
    /** Title text. */
    @NonNull public final TextView titleText;
    /** Description text. */
    @NonNull public final TextView descriptionText;
    
    public InfoPanelBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout actionsLayout,
                             @NonNull TextView titleText, @NonNull TextView descriptionText) {
        this.rootLayout = rootLayout;
        this.actionsLayout = actionsLayout;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static InfoPanelBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then calling addView attaches the panel just as attachToRoot true
        // would, but keeps the returned view as the panel's own root.
        android.view.View root = inflater.inflate(com.welbera.androidiptv.R.layout.item_info_panel, parent, false);
        if (attachToParent) parent.addView(root);
        // The actions layout, title and description are fetched in that order from the panel root.
        return new InfoPanelBinding((ConstraintLayout) root, RequiredViews.find(root, com.welbera.androidiptv.R.id.actionsLayout), RequiredViews.find(root, com.welbera.androidiptv.R.id.titleText), RequiredViews.find(root, com.welbera.androidiptv.R.id.descriptionText));
    }
}
