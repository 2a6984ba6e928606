/*
 * Binds a frame-rooted loading overlay to its message text after checking that the progress bar is
 * present too.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;
import androidx.viewbinding.ViewBindings;

/**
 * Loading overlay with message.
 */
public final class LoadingBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final TextView messageText;

    public LoadingBinding(@NonNull FrameLayout rootFrame,
                           @NonNull TextView messageText) {
        this.rootFrame = rootFrame;
        this.messageText = messageText;
    }

    public static LoadingBinding bind(@NonNull View view) {

        // The progress bar is required and checked first, but only the message text is kept; a
        // missing bar is reported before the message is searched.
        int id = R.id.loadingBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {
            id = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(view, id);
            if (messageText != null) {
                // The root cast runs after both children are found, so a non-FrameLayout root
                // fails with ClassCastException only at this point.
                return new LoadingBinding((FrameLayout) view, messageText);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }
}
