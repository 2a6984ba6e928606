/*
 * Binds the set-PIN dialog: a PIN input, a confirmation input, and cancel and save buttons, all
 * resolved once in the private constructor. bind wraps an inflated view, while inflate inflates
 * R.layout.dialog_set_pin first. The class only exposes the views, so comparing the two inputs
 * happens outside it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Set-PIN dialog (R.layout.dialog_set_pin). */
public final class DialogSetPinBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final EditText passwordInput;
    @NonNull public final EditText confirmInput;
    @NonNull public final Button cancelButton;
    @NonNull public final Button saveButton;

    /**
     * The fields are filled in declaration order against the stored root.
     */
    private DialogSetPinBinding(@NonNull View rootView) {
        this.rootView = rootView;
        passwordInput = RequiredViews.find(rootView, R.id.passwordInput);
        confirmInput = RequiredViews.find(rootView, R.id.confirmInput);
        cancelButton = RequiredViews.find(rootView, R.id.cancelButton);
        saveButton = RequiredViews.find(rootView, R.id.saveButton);
    }

    @NonNull public static DialogSetPinBinding bind(@NonNull View view) {
        return new DialogSetPinBinding(view);
    }

    @NonNull public static DialogSetPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.dialog_set_pin, parent, attachToParent));
    }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
