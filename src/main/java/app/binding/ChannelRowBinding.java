/*
 * Groups the views of a channel row, a ConstraintLayout root with a status icon and two texts, and
 * returns that root from getRoot. Only a constructor is given, so the caller supplies all four
 * views already looked up, and none of them is checked here.
 */
package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.views.IconView;

/** Row representing a channel entry with status icon. */
public final class ChannelRowBinding implements ViewBinding {
    
    /** Root layout. */
    @NonNull public final ConstraintLayout rootLayout;
    /** Status icon. */
    @NonNull public final IconView statusIcon;
    /** Channel name. */
    @NonNull public final TextView nameText;
    /** Additional detail line. */
    @NonNull public final TextView detailText;
    
    public ChannelRowBinding(@NonNull ConstraintLayout rootLayout, @NonNull IconView statusIcon,
                              @NonNull TextView nameText, @NonNull TextView detailText) {
        this.rootLayout = rootLayout;
        this.statusIcon = statusIcon;
        this.nameText = nameText;
        this.detailText = detailText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
