package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Binding of R.layout.dialog_catchup_info, the catch-up programme info. */
public final class DialogCatchupInfoBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView title;
    @NonNull public final TextView txtProgramDesc;
    @NonNull public final TextView channel;
    @NonNull public final TextView date;
    @NonNull public final TextView duration;
    @NonNull public final ImageView imgChannelLogo;

    private DialogCatchupInfoBinding(@NonNull View root) {
        rootView = root;
        title = RequiredViews.find(root, R.id.title);
        txtProgramDesc = RequiredViews.find(root, R.id.txtProgramDesc);
        channel = RequiredViews.find(root, R.id.channel);
        date = RequiredViews.find(root, R.id.date);
        duration = RequiredViews.find(root, R.id.duration);
        imgChannelLogo = RequiredViews.find(root, R.id.imgChannelLogo);
    }

    @NonNull
    public static DialogCatchupInfoBinding bind(@NonNull View rootView) {
        return new DialogCatchupInfoBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
