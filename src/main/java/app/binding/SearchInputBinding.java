package app.binding;

import android.view.View;

import com.welbera.androidiptv.views.CustomEditText;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Search input field with custom view.
 */
public final class SearchInputBinding implements ViewBinding {

    @NonNull
    public final CustomEditText txtSearch;

    /**
     * Holds only the input view, which is also the layout's root.
     */
    public SearchInputBinding(@NonNull CustomEditText txtSearch) {
        this.txtSearch = txtSearch;
    }

    /** The root of R.layout.ui_search_view is the input itself. */
    @NonNull
    public static SearchInputBinding bind(@NonNull View rootView) {
        return new SearchInputBinding((CustomEditText) rootView);
    }

    @NonNull
    @Override
    public CustomEditText getRoot() {
        return txtSearch;
    }
}
