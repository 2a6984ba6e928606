package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalRecyclerView;

import com.welbera.androidiptv.views.IconView;

import base.LayoutBinding;
import views.ViewFinder;

/**
 * Holds typed references to the search layout's children; the root view is the frame itself.
 */
public final class SearchListBinding implements LayoutBinding {
    public final FrameLayout rootFrame;
    public final IconView searchIcon;
    public final EditText searchInput;
    public final VerticalRecyclerView searchList;

    public SearchListBinding(FrameLayout rootView, IconView searchIcon, EditText searchInput, VerticalRecyclerView searchList) {
        this.rootFrame = rootView;
        this.searchIcon = searchIcon;
        this.searchInput = searchInput;
        this.searchList = searchList;
    }

    /**
     * Checks each required child in order and fails fast on the first missing one. The tracked id
     * is what names it in the error.
     */
    public static SearchListBinding bind(View view) {
        // This id is updated before every lookup, so the exception always reports the child that
        // was absent.
        int viewId = 2131362036;   // search icon
        IconView searchIcon = (IconView) ViewFinder.findChildView(view, 2131362036);
        if (searchIcon != null) {
            viewId = 2131362189;    // search input
            EditText searchInput = (EditText) ViewFinder.findChildView(view, 2131362189);
            if (searchInput != null) {
                viewId = 2131362574;   // results list
                VerticalRecyclerView searchList = (VerticalRecyclerView) ViewFinder.findChildView(view, 2131362574);
                if (searchList != null) {
                    viewId = 2131362771;
                    // required in the layout, but not kept as a field
                    TextView textView = (TextView) ViewFinder.findChildView(view, 2131362771);
                    if (textView != null) {
                        // The root cast assumes the inflated layout's top view is a FrameLayout;
                        // any other root type throws ClassCastException.
                        return new SearchListBinding((FrameLayout) view, searchIcon, searchInput, searchList);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(viewId));
    }
}
