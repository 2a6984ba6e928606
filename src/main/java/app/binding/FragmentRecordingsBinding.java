package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Binding of R.layout.fragment_recordings, the recordings list and its card. */
public final class FragmentRecordingsBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final VerticalGridView dividerView;
    @NonNull public final View emptyViewGroup;
    @NonNull public final TextView titleText;
    @NonNull public final TextView nextText;
    @NonNull public final TextView endText;
    @NonNull public final TextView startText;
    @NonNull public final TextView channelText;
    @NonNull public final TextView statusView;
    @NonNull public final ImageView imgChannelLogo;

    private FragmentRecordingsBinding(@NonNull View root) {
        rootView = root;
        dividerView = RequiredViews.find(root, R.id.dividerView);
        emptyViewGroup = RequiredViews.find(root, R.id.emptyViewGroup);
        titleText = RequiredViews.find(root, R.id.titleText);
        nextText = RequiredViews.find(root, R.id.nextText);
        endText = RequiredViews.find(root, R.id.endText);
        startText = RequiredViews.find(root, R.id.startText);
        channelText = RequiredViews.find(root, R.id.channelText);
        statusView = RequiredViews.find(root, R.id.statusView);
        imgChannelLogo = RequiredViews.find(root, R.id.imgChannelLogo);
    }

    @NonNull
    public static FragmentRecordingsBinding bind(@NonNull View rootView) {
        return new FragmentRecordingsBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
