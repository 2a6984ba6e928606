package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Binding of R.layout.context_menu, the options dialog. */
public final class ContextMenuBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView titleText;
    @NonNull public final VerticalGridView menuList;

    private ContextMenuBinding(@NonNull View root) {
        rootView = root;
        titleText = RequiredViews.find(root, R.id.titleText);
        menuList = RequiredViews.find(root, R.id.menuList);
    }

    @NonNull
    public static ContextMenuBinding bind(@NonNull View rootView) {
        return new ContextMenuBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
