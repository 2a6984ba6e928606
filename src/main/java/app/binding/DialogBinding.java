package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bindings.LayoutBinding;
import com.welbera.androidiptv.R;
import util.ViewFinder;

/**
 * Dialog layout with message and buttons.
 */
public final class DialogBinding implements LayoutBinding {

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

    /**
     * Plain holder; bind() performs the lookups and checks.
     */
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

    /**
     * Checks ten children in order; the first missing one throws with its resource name.
     */
    public static DialogBinding bind(@NonNull View view) {

        int id = R.id.positiveButton;
        Button confirm = ViewFinder.findChildView(view, id);
        if (confirm != null) {
            id = R.id.negativeButton;
            Button cancel = ViewFinder.findChildView(view, id);
            if (cancel != null) {
                // These layouts and the header text must be present for bind to succeed, but none
                // is stored.
                id = R.id.iconLayout;
                if (ViewFinder.findChildView(view, id) != null) {
                    id = R.id.starLayout;
                    if (ViewFinder.findChildView(view, id) != null) {
                        id = R.id.buttonLayout;
                        if (ViewFinder.findChildView(view, id) != null) {
                            id = R.id.dialogLayout;
                            if (ViewFinder.findChildView(view, id) != null) {
                                id = R.id.headerText;
                                if (ViewFinder.findChildView(view, id) != null) {
                                    id = R.id.dialogMessage;
                                    // message, title and footer come from the R.id.dialog* ids.
                                    TextView message = ViewFinder.findChildView(view, id);
                                    if (message != null) {
                                        id = R.id.dialogTitle;
                                        TextView title = ViewFinder.findChildView(view, id);
                                        if (title != null) {
                                            id = R.id.dialogFooter;
                                            TextView footer = ViewFinder.findChildView(view, id);
                                            if (footer != null) {
                                                // Throws ClassCastException if the root is not a
                                                // FrameLayout.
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
        // id holds the lookup that returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
