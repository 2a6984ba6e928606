/*
 * Binds the report-a-stream dialog: a reason label, an editable reason input and a submit button.
 * Callers get it through bind on an inflated view, or through inflate, which inflates
 * R.layout.dialog_report_stream first. The three children are resolved once in the private
 * constructor and then stay fixed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Report-a-stream dialog (R.layout.dialog_report_stream). */
public final class DialogReportStreamBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView reasonText;
    @NonNull public final EditText reasonInput;
    @NonNull public final Button submitButton;

    private DialogReportStreamBinding(@NonNull View rootView) {
        this.rootView = rootView;
        reasonText = RequiredViews.find(rootView, R.id.reasonText);
        reasonInput = RequiredViews.find(rootView, R.id.reasonInput);
        submitButton = RequiredViews.find(rootView, R.id.submitButton);
    }

    @NonNull public static DialogReportStreamBinding bind(@NonNull View view) {
        return new DialogReportStreamBinding(view);
    }

    /**
     * The attach flag is handed to LayoutInflater unchanged, and bind works on whatever view the
     * inflater returns.
     */
    @NonNull public static DialogReportStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.dialog_report_stream, parent, attachToParent));
    }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
