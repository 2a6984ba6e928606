package app.binding;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Binding of R.layout.dialog_remove_pin, the PIN removal form. */
public final class DialogRemovePinBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final EditText pinInput;
    @NonNull public final View confirm;
    @NonNull public final View cancel;

    private DialogRemovePinBinding(@NonNull View root) {
        rootView = root;
        pinInput = RequiredViews.find(root, R.id.pinInput);
        confirm = RequiredViews.find(root, R.id.confirm);
        cancel = RequiredViews.find(root, R.id.cancel);
    }

    @NonNull
    public static DialogRemovePinBinding bind(@NonNull View rootView) {
        return new DialogRemovePinBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
