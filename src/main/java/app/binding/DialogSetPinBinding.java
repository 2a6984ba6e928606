package app.binding;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Binding of R.layout.dialog_set_pin, the parental PIN form. */
public final class DialogSetPinBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final EditText passwordInput;
    @NonNull public final EditText confirmInput;
    @NonNull public final View cancelButton;
    @NonNull public final View saveButton;

    private DialogSetPinBinding(@NonNull View root) {
        rootView = root;
        passwordInput = RequiredViews.find(root, R.id.passwordInput);
        confirmInput = RequiredViews.find(root, R.id.confirmInput);
        cancelButton = RequiredViews.find(root, R.id.cancelButton);
        saveButton = RequiredViews.find(root, R.id.saveButton);
    }

    @NonNull
    public static DialogSetPinBinding bind(@NonNull View rootView) {
        return new DialogSetPinBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
