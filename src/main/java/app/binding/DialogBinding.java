/*
 * Binds a frame-rooted dialog layout, keeping its two buttons and three texts. bind checks ten
 * children in sequence and stops at the first one missing, with an exception naming it. Five of
 * those children are container and header views that are verified but not stored.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;
import androidx.viewbinding.ViewBindings;

/**
 * Dialog layout with message and buttons.
 */
public final class DialogBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView footerText;

    public DialogBinding(@NonNull FrameLayout rootFrame,
                          @NonNull Button confirmButton,
                          @NonNull Button cancelButton,
                          @NonNull TextView messageText,
                          @NonNull TextView titleText,
                          @NonNull TextView footerText) {
        this.rootFrame = rootFrame;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.messageText = messageText;
        this.titleText = titleText;
        this.footerText = footerText;
    }

    public static DialogBinding bind(@NonNull View view) {

        // Each lookup is nested inside the previous success, so this order fixes which id is
        // reported. For example, a layout lacking both starLayout and dialogTitle reports
        // starLayout.
        int id = R.id.positiveButton;
        Button confirm = ViewBindings.findChildViewById(view, id);
        if (confirm != null) {
            id = R.id.negativeButton;
            Button cancel = ViewBindings.findChildViewById(view, id);
            if (cancel != null) {
                // These five lookups only test presence; the found views are discarded, but a
                // missing one still stops the bind.
                id = R.id.iconLayout;
                if (ViewBindings.findChildViewById(view, id) != null) {
                    id = R.id.starLayout;
                    if (ViewBindings.findChildViewById(view, id) != null) {
                        id = R.id.buttonLayout;
                        if (ViewBindings.findChildViewById(view, id) != null) {
                            id = R.id.dialogLayout;
                            if (ViewBindings.findChildViewById(view, id) != null) {
                                id = R.id.headerText;
                                if (ViewBindings.findChildViewById(view, id) != null) {
                                    // The message, title and footer come from the dialogMessage,
                                    // dialogTitle and dialogFooter ids; the headerText checked
                                    // above is none of them.
                                    id = R.id.dialogMessage;
                                    TextView message = ViewBindings.findChildViewById(view, id);
                                    if (message != null) {
                                        id = R.id.dialogTitle;
                                        TextView title = ViewBindings.findChildViewById(view, id);
                                        if (title != null) {
                                            id = R.id.dialogFooter;
                                            TextView footer = ViewBindings.findChildViewById(view, id);
                                            if (footer != null) {
                                                // The root cast comes last, so a wrong root type is
                                                // reported only after every child has been found.
                                                return new DialogBinding((FrameLayout) view,
                                                        confirm, cancel, message, title, footer);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last id tried, which is the one whose lookup failed.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }
}
