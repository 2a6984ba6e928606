/*
 * Binds the login form: a ConstraintLayout root with a login button, three text inputs, two image
 * buttons and a version label. bind looks up nine ids in a fixed order and constructs the binding
 * only when all are found. The logo image and the inner formLayout must exist but are not stored.
 * Besides getRoot there are no getters, so callers read the public fields.
 */
package app.binding;

import com.welbera.androidiptv.R;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginFormBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button loginButton;
    public final EditText passwordI;
    public final EditText urlI;
    public final EditText usernameI;
    public final ImageView passwordIB;
    public final ImageView urlIB;
    public final TextView versionTV;

    /**
     * Arguments are stored as passed; passwordI, urlI and usernameI are all EditText, so swapping
     * them positionally compiles and goes unnoticed.
     */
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

    public static LoginFormBinding bind(View view) {
        // id is advanced just before each lookup, so a null result leaves the failing view's id
        // for the message; with the three inputs found but imgLogo absent, the exception names
        // imgLogo.
        int id = R.id.loginButton;
        Button loginButton = (Button) ViewBindings.findChildViewById(view, R.id.loginButton);
        if (loginButton != null) {
            id = R.id.passwordI;
            EditText passwordI = (EditText) ViewBindings.findChildViewById(view, R.id.passwordI);
            if (passwordI != null) {
                id = R.id.urlI;
                EditText urlI = (EditText) ViewBindings.findChildViewById(view, R.id.urlI);
                if (urlI != null) {
                    id = R.id.usernameI;
                    EditText usernameI = (EditText) ViewBindings.findChildViewById(view, R.id.usernameI);
                    if (usernameI != null) {
                        id = R.id.imgLogo;
                        // The logo is checked only for presence and then discarded.
                        if ((ImageView) ViewBindings.findChildViewById(view, R.id.imgLogo) != null) {
                            id = R.id.passwordIB;
                            ImageView passwordIB = (ImageView) ViewBindings.findChildViewById(view, R.id.passwordIB);
                            if (passwordIB != null) {
                                id = R.id.urlIB;
                                ImageView urlIB = (ImageView) ViewBindings.findChildViewById(view, R.id.urlIB);
                                if (urlIB != null) {
                                    id = R.id.formLayout;
                                    // formLayout is the same kind of presence-only check, made
                                    // after both image buttons are found.
                                    if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.formLayout) != null) {
                                        id = R.id.versionTV;
                                        TextView versionTV = (TextView) ViewBindings.findChildViewById(view, R.id.versionTV);
                                        if (versionTV != null) {
                                            // Reached only when all nine lookups succeeded; the
                                            // outer view must itself be a ConstraintLayout for
                                            // this cast.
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
