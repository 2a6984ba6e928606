package app.binding;

import com.welbera.androidiptv.views.CustomEditText;

import androidx.annotation.NonNull;

import bindings.LayoutBinding;

/**
 * Search input field with custom view.
 */
public final class SearchInputBinding implements LayoutBinding {

    @NonNull
    public final CustomEditText searchInput;

    /**
     * Holds only the input view; there is no root field.
     */
    public SearchInputBinding(@NonNull CustomEditText searchInput) {
        this.searchInput = searchInput;
    }
}
