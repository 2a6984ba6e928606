/*
 * Binds the message dialog body, a single text view, either on an inflated view through bind or
 * after inflating R.layout.message_layout through inflate. The private constructor resolves the
 * view once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Message dialog body (R.layout.message_layout). */
public final class MessageBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView message;

    private MessageBinding(@NonNull View rootView) {
        this.rootView = rootView;
        message = RequiredViews.find(rootView, R.id.message);
    }

    @NonNull public static MessageBinding bind(@NonNull View view) {
        return new MessageBinding(view);
    }

    @NonNull public static MessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag passes straight to LayoutInflater, and bind runs on the view the
        // inflater returns.
        return bind(inflater.inflate(R.layout.message_layout, parent, attachToParent));
    }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
