/*
 * Holds the remove-PIN dialog's PIN field and its confirm and cancel buttons, each looked up once
 * by id. inflate builds the view from the layout and binds it; bind wraps a view that is already
 * inflated. Every lookup goes through find, so a missing view fails at construction rather than at
 * first use.
 */
package com.welbera.androidiptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;
import androidx.viewbinding.ViewBindings;

/** Remove-PIN dialog (R.layout.dialog_remove_pin). */
public final class DialogRemovePinBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final EditText pinInput;
    @NonNull public final Button confirm;
    @NonNull public final Button cancel;

    /**
     * The lookups run in field order, so construction stops at the first of the three ids that is
     * absent.
     */
    private DialogRemovePinBinding(@NonNull View rootView) {
        this.rootView = rootView;
        pinInput = find(rootView, R.id.pinInput);
        confirm = find(rootView, R.id.confirm);
        cancel = find(rootView, R.id.cancel);
    }

    @NonNull public static DialogRemovePinBinding bind(@NonNull View view) {
        return new DialogRemovePinBinding(view);
    }

    /**
     * With attachToParent true, the inflater returns parent rather than the dialog's root, so
     * parent becomes rootView and the search runs under it.
     */
    @NonNull public static DialogRemovePinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.dialog_remove_pin, parent, attachToParent));
    }

    @NonNull @Override public View getRoot() {
        return rootView;
    }

    /**
     * getResourceName builds the message, e.g. a missing confirm reads "Missing required view with
     * ID: <package>:id/confirm".
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return view;
    }
}
