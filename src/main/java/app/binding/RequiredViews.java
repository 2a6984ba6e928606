package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** Lookup shared by the hand-written bindings below: a missing child throws as ViewBinding does. */
final class RequiredViews {
    private RequiredViews() {
    }

    /**
     * T is inferred at each call site and erased here, so a type mismatch throws
     * ClassCastException in the caller, not in this method.
     */
    static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
