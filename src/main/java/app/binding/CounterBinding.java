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
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * Plain holder; bind() is where the views are looked up and checked.
     */
    public CounterBinding(@NonNull FrameLayout rootFrame,
                           @NonNull TextView titleText,
                           @NonNull TextView valueText) {
        this.rootFrame = rootFrame;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    /**
     * Fails on the first missing child; the title comes from R.id.messageText and the value from
     * R.id.headerText.
     */
    public static CounterBinding bind(@NonNull View view) {

        int id = R.id.messageText;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title != null) {
            id = R.id.headerText;
            TextView value = ViewBindings.findChildViewById(view, id);
            if (value != null) {
                // Throws ClassCastException if the root is not a FrameLayout.
                return new CounterBinding((FrameLayout) view, title, value);
            }
        }
        // id still holds the lookup that returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }

    /** The notification dialog names the message text message. */
    public TextView getMessage() {
        return titleText;
    }
}
