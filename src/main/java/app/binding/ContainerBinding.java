/*
 * Holds the views of the navigation fragment's layout: a ConstraintLayout root and one required
 * child found by the contentView id. Callers either call inflate, which then calls bind, or bind
 * an already inflated view. Both paths end in the same lookup, which throws NullPointerException
 * naming contentView when that child is absent.
 */
package app.binding;

import com.welbera.androidiptv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContainerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final View container;
    public final ConstraintLayout rootLayout;
    public final View contentView;

    public ContainerBinding(ConstraintLayout rootView, View container) {
        this.rootView = rootView;
        this.container = container;
        // rootLayout and contentView are second names for the same two objects, so either pair of
        // fields reaches the same views.
        this.rootLayout = rootView;
        this.contentView = container;
    }

    public static ContainerBinding bind(View view) {
        View container = ViewBindings.findChildViewById(view, R.id.contentView);
        if (container != null) {
            return new ContainerBinding((ConstraintLayout) view, container);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.contentView));
    }

    public static ContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.welbera.androidiptv.R.layout.fragment_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
