package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Binding of R.layout.dialog_report_stream, the stream report form. */
public final class DialogReportStreamBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView reasonText;
    @NonNull public final EditText reasonInput;
    @NonNull public final View submitButton;

    private DialogReportStreamBinding(@NonNull View root) {
        rootView = root;
        reasonText = RequiredViews.find(root, R.id.reasonText);
        reasonInput = RequiredViews.find(root, R.id.reasonInput);
        submitButton = RequiredViews.find(root, R.id.submitButton);
    }

    @NonNull
    public static DialogReportStreamBinding bind(@NonNull View rootView) {
        return new DialogReportStreamBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /** The report dialog's input under the name the menu action uses. */
    @NonNull
    public EditText getInputText() {
        return reasonInput;
    }
}
