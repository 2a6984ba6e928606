/*
 * Binds a FrameLayout root holding an icon, a text input, a VerticalGridView list and a text view
 * found by the emptyText id. bind checks the four children in that order and builds the binding
 * only if all exist, keeping three of them as fields. inflate inflates fragment_chat, optionally
 * attaches it to parent, and then runs bind.
 */
package app.binding;

import com.welbera.androidiptv.R;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.welbera.androidiptv.views.IconView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchListBinding implements ViewBinding {
    public final FrameLayout rootFrame;
    public final IconView searchIcon;
    public final EditText searchInput;
    public final VerticalGridView searchList;

    public SearchListBinding(FrameLayout rootView, IconView searchIcon, EditText searchInput, VerticalGridView searchList) {
        this.rootFrame = rootView;
        this.searchIcon = searchIcon;
        this.searchInput = searchInput;
        this.searchList = searchList;
    }

    public static SearchListBinding bind(View view) {
        // viewId names the lookup in progress, so when the icon and input are found but the list
        // is not, the exception gives the resultsList resource name.
        int viewId = R.id.iconView;
        IconView searchIcon = (IconView) ViewBindings.findChildViewById(view, R.id.iconView);
        if (searchIcon != null) {
            viewId = R.id.searchInput;
            EditText searchInput = (EditText) ViewBindings.findChildViewById(view, R.id.searchInput);
            if (searchInput != null) {
                viewId = R.id.resultsList;
                VerticalGridView searchList = (VerticalGridView) ViewBindings.findChildViewById(view, R.id.resultsList);
                if (searchList != null) {
                    viewId = R.id.emptyText;
                    // required in the layout, but not kept as a field
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.emptyText);
                    if (textView != null) {
                        // After all four checks only the root cast remains, so a root that is not
                        // a FrameLayout fails here.
                        return new SearchListBinding((FrameLayout) view, searchIcon, searchInput, searchList);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(viewId));
    }

    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }

    /** The chat screen's names for the icon and the list. */
    public IconView getIconView() {
        return searchIcon;
    }

    public VerticalGridView getResultsList() {
        return searchList;
    }

    /** Inflates R.layout.fragment_chat, the chat screen (search field, icon and message list). */
    public static SearchListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The false argument keeps the inflater from attaching; addView below attaches only when
        // asked, and bind then runs on the same root either way.
        View root = inflater.inflate(com.welbera.androidiptv.R.layout.fragment_chat, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }
}
