/*
 * Binds the lock and reorder categories dialog: a hint text and a VerticalGridView that holds the
 * categories. Both are resolved once in the private constructor, from the view given to bind or
 * the one inflated by inflate.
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

/** Lock/reorder categories dialog (R.layout.dialog_lock_categories). */
public final class DialogLockCategoriesBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView hintText;
    @NonNull public final VerticalGridView recyclerView;

    private DialogLockCategoriesBinding(@NonNull View rootView) {
        this.rootView = rootView;
        hintText = RequiredViews.find(rootView, R.id.hintText);
        recyclerView = RequiredViews.find(rootView, R.id.recyclerView);
    }

    @NonNull public static DialogLockCategoriesBinding bind(@NonNull View view) {
        return new DialogLockCategoriesBinding(view);
    }

    @NonNull public static DialogLockCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.dialog_lock_categories, parent, attachToParent));
    }

    @NonNull @Override public View getRoot() {
        return rootView;
    }

    /** The category list under the name the reorder observer reads. */
    @NonNull public VerticalGridView getCategoryList() {
        // Returns the same object as the public recyclerView field. Anything done through either
        // name, such as setting an adapter, applies to the one list.
        return recyclerView;
    }
}
