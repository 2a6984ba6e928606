package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Binding of R.layout.message_layout, a message dialog. */
public final class MessageBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView message;

    private MessageBinding(@NonNull View root) {
        rootView = root;
        message = RequiredViews.find(root, R.id.message);
    }

    @NonNull
    public static MessageBinding bind(@NonNull View rootView) {
        return new MessageBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
