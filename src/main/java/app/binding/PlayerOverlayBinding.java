/*
 * Binds the player overlay layout: a ConstraintLayout root with three icons, a divider and seven
 * texts. bind looks up thirteen children in order inside a labeled block and builds the binding
 * only when all are found. Two of those children are containers that must exist but are not kept.
 * The getImg and getTxt accessors return the same fields under the names a sports event card uses.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;
import androidx.viewbinding.ViewBindings;

public final class PlayerOverlayBinding implements ViewBinding {
    
    @NonNull
    public final ConstraintLayout rootView;
    
    @NonNull
    public final ImageView leftIcon;
    
    @NonNull
    public final ImageView rightIcon;
    
    @NonNull
    public final ImageView closeIcon;
    
    @NonNull
    public final View dividerView;
    
    /**
     * Filled from R.id.overlayTitle; getTxtTitle returns this field.
     */
    @NonNull
    public final TextView titleText;
    
    @NonNull
    public final TextView subtitleText;
    
    @NonNull
    public final TextView timeText;
    
    @NonNull
    public final TextView durationText;
    
    /**
     * Filled from R.id.titleText, while the titleText field itself comes from R.id.overlayTitle.
     */
    @NonNull
    public final TextView channelText;
    
    @NonNull
    public final TextView statusText;
    
    @NonNull
    public final TextView infoText;
    
    public PlayerOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon, @NonNull ImageView closeIcon, @NonNull View dividerView,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView timeText,
            @NonNull TextView durationText, @NonNull TextView channelText,
            @NonNull TextView statusText, @NonNull TextView infoText) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.closeIcon = closeIcon;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.durationText = durationText;
        this.channelText = channelText;
        this.statusText = statusText;
        this.infoText = infoText;
    }
    
    @NonNull
    public static PlayerOverlayBinding bind(@NonNull View view) {
        int id;
        // Every null result breaks out of this block past the return, so control reaches the
        // exception with id set to the first child not found.
        missingId: {
            // container and controlsContainer are presence checks only; neither view is passed to
            // the constructor.
            id = R.id.container;
            // findChildViewById searches the root's children, not the root itself, so the passed
            // view never matches R.id.container even if it carries that id.
            ConstraintLayout container = ViewBindings.findChildViewById(view, R.id.container);
            if (container == null) {
                break missingId;
            }
            id = R.id.controlsContainer;
            View controlsContainer = ViewBindings.findChildViewById(view, R.id.controlsContainer);
            if (controlsContainer == null) {
                break missingId;
            }
            id = R.id.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(view, R.id.leftIcon);
            if (leftIcon == null) {
                break missingId;
            }
            id = R.id.rightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(view, R.id.rightIcon);
            if (rightIcon == null) {
                break missingId;
            }
            id = R.id.closeIcon;
            ImageView closeIcon = ViewBindings.findChildViewById(view, R.id.closeIcon);
            if (closeIcon == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(view, R.id.divider);
            if (divider == null) {
                break missingId;
            }
            id = R.id.overlayTitle;
            TextView titleText = ViewBindings.findChildViewById(view, R.id.overlayTitle);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(view, R.id.subtitleText);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.timeText;
            TextView timeText = ViewBindings.findChildViewById(view, R.id.timeText);
            if (timeText == null) {
                break missingId;
            }
            id = R.id.durationText;
            TextView durationText = ViewBindings.findChildViewById(view, R.id.durationText);
            if (durationText == null) {
                break missingId;
            }
            // For example, a layout that has overlayTitle but lacks titleText fails here and names
            // titleText, even though the titleText field was already found.
            id = R.id.titleText;
            TextView channelText = ViewBindings.findChildViewById(view, R.id.titleText);
            if (channelText == null) {
                break missingId;
            }
            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(view, R.id.statusText);
            if (statusText == null) {
                break missingId;
            }
            // The last lookup inverts the test: success returns the binding, and failure falls out
            // of the block to the exception.
            id = R.id.infoText;
            TextView infoText = ViewBindings.findChildViewById(view, R.id.infoText);
            if (infoText != null) {
                // The root cast runs only after all thirteen lookups succeed.
                return new PlayerOverlayBinding((ConstraintLayout) view, leftIcon, rightIcon, closeIcon, divider, titleText, subtitleText, timeText, durationText, channelText, statusText, infoText);
            }
        }
        // id holds the failing lookup's id; getResourceName turns it into a readable name for the
        // message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** The sports guide's names for the event card's views. */
    public ImageView getImgTeamA() {
        return leftIcon;
    }

    public ImageView getImgTeamB() {
        return rightIcon;
    }

    /**
     * The channel logo is the closeIcon field, bound from R.id.closeIcon.
     */
    public ImageView getImgChannelLogo() {
        return closeIcon;
    }

    /**
     * Returns the titleText field, which holds the R.id.overlayTitle view.
     */
    public TextView getTxtTitle() {
        return titleText;
    }

    public TextView getTxtDesc() {
        return subtitleText;
    }

    public TextView getTxtStartTime() {
        return timeText;
    }

    public TextView getTxtDuration() {
        return durationText;
    }

    /**
     * Returns channelText, the view bound from R.id.titleText, not the titleText field.
     */
    public TextView getTxtChannelName() {
        return channelText;
    }
}
