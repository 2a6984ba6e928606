package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Binding of R.layout.dialog_lock_categories, the parental category list. */
public final class DialogLockCategoriesBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final VerticalGridView recyclerView;
    @NonNull public final TextView hintText;

    private DialogLockCategoriesBinding(@NonNull View root) {
        rootView = root;
        recyclerView = RequiredViews.find(root, R.id.recyclerView);
        hintText = RequiredViews.find(root, R.id.hintText);
    }

    @NonNull
    public static DialogLockCategoriesBinding bind(@NonNull View rootView) {
        return new DialogLockCategoriesBinding(rootView);
    }

    @NonNull
    public static DialogLockCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_lock_categories, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /** The categories dialog names the list categoryList. */
    @NonNull
    public VerticalGridView getCategoryList() {
        return recyclerView;
    }
}
