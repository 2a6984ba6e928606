/*
 * Binds the catch-up programme info layout: title, description, channel, date and duration texts
 * and the channel logo. bind wraps an already inflated view. inflate first inflates
 * R.layout.dialog_catchup_info with the given parent and attach flag, then binds what the inflater
 * returns. All six children are resolved once in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Catch-up programme info (R.layout.dialog_catchup_info). */
public final class DialogCatchupInfoBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView title;
    @NonNull public final TextView txtProgramDesc;
    @NonNull public final TextView channel;
    @NonNull public final TextView date;
    @NonNull public final TextView duration;
    @NonNull public final ImageView imgChannelLogo;

    /**
     * The root is stored first as the view getRoot hands back, then the lookups go through
     * RequiredViews.find in field order.
     */
    private DialogCatchupInfoBinding(@NonNull View rootView) {
        this.rootView = rootView;
        title = RequiredViews.find(rootView, R.id.title);
        txtProgramDesc = RequiredViews.find(rootView, R.id.txtProgramDesc);
        channel = RequiredViews.find(rootView, R.id.channel);
        date = RequiredViews.find(rootView, R.id.date);
        duration = RequiredViews.find(rootView, R.id.duration);
        imgChannelLogo = RequiredViews.find(rootView, R.id.imgChannelLogo);
    }

    @NonNull public static DialogCatchupInfoBinding bind(@NonNull View view) {
        return new DialogCatchupInfoBinding(view);
    }

    @NonNull public static DialogCatchupInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.dialog_catchup_info, parent, attachToParent));
    }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
