package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Alert dialog: title, message and up to three buttons (R.layout.alert_dialog). */
public final class AlertDialogBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView descriptionText;
    @NonNull public final TextView nameText;
    @NonNull public final Button button1;
    @NonNull public final Button button2;
    @NonNull public final Button button3;

    private AlertDialogBinding(@NonNull View rootView) {
        this.rootView = rootView;
        descriptionText = RequiredViews.find(rootView, R.id.descriptionText);
        nameText = RequiredViews.find(rootView, R.id.nameText);
        button1 = RequiredViews.find(rootView, R.id.button1);
        button2 = RequiredViews.find(rootView, R.id.button2);
        button3 = RequiredViews.find(rootView, R.id.button3);
    }

    @NonNull public static AlertDialogBinding bind(@NonNull View view) {
        return new AlertDialogBinding(view);
    }

    @NonNull public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.alert_dialog, parent, attachToParent));
    }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
