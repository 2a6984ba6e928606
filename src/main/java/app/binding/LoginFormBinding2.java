package app.binding;

import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Login form layout containing an input field and a button.
 */
public final class LoginFormBinding2 implements ViewBinding {

    @NonNull
    public final Button submitButton;

    @NonNull
    public final android.widget.EditText inputField;

    /**
     * Holds the button and input field and no root.
     */
    public LoginFormBinding2(@NonNull Button submitButton,
                             @NonNull EditText inputField) {
        this.submitButton = submitButton;
        this.inputField = inputField;
    }
}
