/*
 * Holds typed references to the children of a frame-rooted dialog layout so callers reach its
 * three buttons and two texts without lookups of their own. bind walks the required children in a
 * fixed order, and the first one it cannot find ends the walk with an exception naming that id. A
 * binding is built only when every child is found. The getButton accessors return the same button
 * fields under positional names.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.IconView;

import androidx.viewbinding.ViewBindings;

/**
 * Overlay with control buttons.
 */
public final class AlertDialogBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final Button playButton;

    /**
     * Bound from R.id.negativeButton; getButton2 returns this same instance.
     */
    @NonNull
    public final Button favoriteButton;

    @NonNull
    public final Button menuButton;

    /**
     * Bound from R.id.messageText, while descriptionText comes from R.id.headerText.
     */
    @NonNull
    public final TextView nameText;

    @NonNull
    public final AppCompatTextView descriptionText;

    public AlertDialogBinding(@NonNull FrameLayout rootFrame,
                              @NonNull Button playButton,
                              @NonNull Button favoriteButton,
                              @NonNull Button menuButton,
                              @NonNull TextView nameText,
                              @NonNull AppCompatTextView descriptionText) {
        this.rootFrame = rootFrame;
        this.playButton = playButton;
        this.favoriteButton = favoriteButton;
        this.menuButton = menuButton;
        this.nameText = nameText;
        this.descriptionText = descriptionText;
    }

    public static AlertDialogBinding bind(@NonNull View view) {

        // id is updated before each lookup, so when the chain falls through it holds the first id
        // not found. For example, if R.id.neutralButton is absent, the exception names
        // neutralButton and no later view is searched.
        int id = R.id.positiveButton;
        Button play = ViewBindings.findChildViewById(view, R.id.positiveButton);
        if (play != null) {
            id = R.id.negativeButton;
            Button favorite = ViewBindings.findChildViewById(view, R.id.negativeButton);
            if (favorite != null) {
                id = R.id.neutralButton;
                Button menu = ViewBindings.findChildViewById(view, R.id.neutralButton);
                if (menu != null) {
                    // The icon view must be present for bind to succeed, though the binding keeps
                    // no field for it.
                    id = R.id.iconView;
                    IconView icon = ViewBindings.findChildViewById(view, R.id.iconView);
                    if (icon != null) {
                        id = R.id.messageText;
                        TextView name = ViewBindings.findChildViewById(view, R.id.messageText);
                        if (name != null) {
                            id = R.id.headerText;
                            AppCompatTextView desc = ViewBindings.findChildViewById(view, R.id.headerText);
                            if (desc != null) {
                                // Casting assumes the passed view is a FrameLayout; another root
                                // type throws ClassCastException here, after all children were
                                // found.
                                return new AlertDialogBinding((FrameLayout) view,
                                        play, favorite, menu, name, desc);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package-qualified name, ending in something like
        // ":id/messageText", so the message names the view rather than its number.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }

    /** The alert dialog's names for its three buttons (positive, negative, neutral). */
    @NonNull
    public Button getButton1() {
        return playButton;
    }

    @NonNull
    public Button getButton2() {
        return favoriteButton;
    }

    @NonNull
    public Button getButton3() {
        return menuButton;
    }
}
