package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Login form binding; two of the checked children are required but not kept.
 */
public final class LoginFormBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button loginButton;
    public final EditText passwordI;
    public final EditText urlI;
    public final EditText usernameI;
    public final ImageView passwordIB;
    public final ImageView urlIB;
    public final TextView versionTV;

    public LoginFormBinding(ConstraintLayout rootView, Button loginButton, EditText passwordI, EditText urlI, EditText usernameI, ImageView passwordIB, ImageView urlIB, TextView versionTV) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.passwordI = passwordI;
        this.urlI = urlI;
        this.usernameI = usernameI;
        this.passwordIB = passwordIB;
        this.urlIB = urlIB;
        this.versionTV = versionTV;
    }

    /**
     * Nine children are checked in order; the first absent one is named in the thrown exception.
     */
    public static LoginFormBinding bind(View view) {
        int id = 2131361986;
        Button loginButton = (Button) ViewBindings.findChildViewById(view, 2131361986);
        if (loginButton != null) {
            id = 2131362181;
            EditText passwordI = (EditText) ViewBindings.findChildViewById(view, 2131362181);
            if (passwordI != null) {
                id = 2131362186;
                EditText urlI = (EditText) ViewBindings.findChildViewById(view, 2131362186);
                if (urlI != null) {
                    id = 2131362187;
                    EditText usernameI = (EditText) ViewBindings.findChildViewById(view, 2131362187);
                    if (usernameI != null) {
                        id = 2131362281;
                        // This image must exist but is not stored. The same id is also required by
                        // the title binding.
                        if ((ImageView) ViewBindings.findChildViewById(view, 2131362281) != null) {
                            id = 2131362276;
                            ImageView passwordIB = (ImageView) ViewBindings.findChildViewById(view, 2131362276);
                            if (passwordIB != null) {
                                id = 2131362277;
                                ImageView urlIB = (ImageView) ViewBindings.findChildViewById(view, 2131362277);
                                if (urlIB != null) {
                                    id = 2131362371;
                                    // This nested layout must exist but is not stored.
                                    if ((ConstraintLayout) ViewBindings.findChildViewById(view, 2131362371) != null) {
                                        id = 2131362720;
                                        TextView versionTV = (TextView) ViewBindings.findChildViewById(view, 2131362720);
                                        if (versionTV != null) {
                                            // The root is cast to ConstraintLayout, so the
                                            // layout's top view must be one.
                                            return new LoginFormBinding((ConstraintLayout) view, loginButton, passwordI, urlI, usernameI, passwordIB, urlIB, versionTV);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
