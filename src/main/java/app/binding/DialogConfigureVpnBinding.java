package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Binding of R.layout.dialog_configure_vpn, the VPN login form. */
public final class DialogConfigureVpnBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final View loader;
    @NonNull public final TextView serverView;
    @NonNull public final EditText usernameInput;
    @NonNull public final EditText passwordInput;
    @NonNull public final View layout;
    @NonNull public final View button;

    private DialogConfigureVpnBinding(@NonNull View root) {
        rootView = root;
        loader = RequiredViews.find(root, R.id.loader);
        serverView = RequiredViews.find(root, R.id.serverView);
        usernameInput = RequiredViews.find(root, R.id.usernameInput);
        passwordInput = RequiredViews.find(root, R.id.passwordInput);
        layout = RequiredViews.find(root, R.id.layout);
        button = RequiredViews.find(root, R.id.button);
    }

    @NonNull
    public static DialogConfigureVpnBinding bind(@NonNull View rootView) {
        return new DialogConfigureVpnBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
