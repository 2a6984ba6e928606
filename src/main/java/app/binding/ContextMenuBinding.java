/*
 * Binds the context menu layout, a title text and a VerticalGridView of entries. It works either
 * on an existing view through bind or after inflating R.layout.context_menu through inflate. Both
 * views are resolved once in the private constructor and kept in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.leanback.widget.VerticalGridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Context menu: title and entries (R.layout.context_menu). */
public final class ContextMenuBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView titleText;
    @NonNull public final VerticalGridView menuList;

    /**
     * The root is stored first, and both lookups search only beneath it through
     * RequiredViews.find.
     */
    private ContextMenuBinding(@NonNull View rootView) {
        this.rootView = rootView;
        titleText = RequiredViews.find(rootView, R.id.titleText);
        menuList = RequiredViews.find(rootView, R.id.menuList);
    }

    @NonNull public static ContextMenuBinding bind(@NonNull View view) {
        return new ContextMenuBinding(view);
    }

    @NonNull public static ContextMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.context_menu, parent, attachToParent));
    }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
