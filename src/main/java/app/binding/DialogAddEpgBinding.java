/*
 * Holds a submit button and an input field found under a given root. bind looks both up through
 * RequiredViews.find and passes them, with the root, to the three-argument constructor.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;

import android.view.View;
import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Login form layout containing an input field and a button.
 */
public final class DialogAddEpgBinding implements ViewBinding {

    @NonNull
    public final Button submitButton;

    @NonNull
    public final android.widget.EditText inputField;

    /**
     * This constructor sets only the two views. rootView stays unassigned until the three-argument
     * constructor sets it after delegating here.
     */
    public DialogAddEpgBinding(@NonNull Button submitButton,
                             @NonNull EditText inputField) {
        this.submitButton = submitButton;
        this.inputField = inputField;
    }

    /**
     * Not final, because it is assigned after the this(...) call rather than inside the delegated
     * constructor.
     */
    private View rootView;

    public DialogAddEpgBinding(@NonNull View rootView, @NonNull Button submitButton, @NonNull EditText inputField) {
        this(submitButton, inputField);
        this.rootView = rootView;
    }

    @NonNull
    public static DialogAddEpgBinding bind(@NonNull View root) {
        return new DialogAddEpgBinding(root, RequiredViews.find(root, com.welbera.androidiptv.R.id.submitButton),
                RequiredViews.find(root, com.welbera.androidiptv.R.id.inputField));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
