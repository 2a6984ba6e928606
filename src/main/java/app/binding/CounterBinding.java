/*
 * Binds a frame-rooted layout to its two required text children and fails fast with the name of
 * whichever is missing.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;
import androidx.viewbinding.ViewBindings;

/** Frame layout showing two text views. */
public final class CounterBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView headerText;

    public CounterBinding(@NonNull FrameLayout rootFrame,
                           @NonNull TextView messageText,
                           @NonNull TextView headerText) {
        this.rootFrame = rootFrame;
        this.messageText = messageText;
        this.headerText = headerText;
    }

    /**
     * Fails on the first missing child: R.id.messageText, then R.id.headerText.
     */
    public static CounterBinding bind(@NonNull View view) {

        int id = R.id.messageText;
        // findChildViewById is generic, so its result is cast to TextView at this assignment. A
        // child of another type under this id throws ClassCastException rather than returning
        // null.
        TextView messageText = ViewBindings.findChildViewById(view, id);
        if (messageText != null) {
            id = R.id.headerText;
            TextView headerText = ViewBindings.findChildViewById(view, id);
            if (headerText != null) {
                // The FrameLayout cast runs only after both children are found.
                return new CounterBinding((FrameLayout) view, messageText, headerText);
            }
        }
        // getResourceName turns the numeric id into its package-qualified name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }
}
