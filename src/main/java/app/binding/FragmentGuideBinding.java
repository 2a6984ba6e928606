package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welbera.epg.EPGViewer;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the programme-guide screen. It keeps ten children, though more are required to be
 * present.
 */
public final class FragmentGuideBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView leadingIcon;
    public final ImageView image;
    public final AppCompatImageView trailingIcon;
    public final EPGViewer epgViewer;
    public final TextView title;
    public final TextView channel;
    public final TextView time;
    public final TextView remaining;
    public final TextView duration;

    public FragmentGuideBinding(ConstraintLayout rootView, AppCompatImageView leadingIcon, ImageView image, AppCompatImageView trailingIcon, EPGViewer epgViewer, TextView title, TextView channel, TextView time, TextView remaining, TextView duration) {
        this.rootLayout = rootView;
        this.leadingIcon = leadingIcon;
        this.image = image;
        this.trailingIcon = trailingIcon;
        this.epgViewer = epgViewer;
        this.title = title;
        this.channel = channel;
        this.time = time;
        this.remaining = remaining;
        this.duration = duration;
    }

    /**
     * Each id is recorded before its lookup so the error names the first missing child. Ten ids
     * are checked in sequence.
     */
    public static FragmentGuideBinding bind(View view) {
        int i = 2131362134;
        // This child must exist but is not stored. The cast only applies when it is found, and a
        // wrong type would throw.
        if (((ConstraintLayout) ViewBindings.findChildViewById(view, 2131362134)) != null) {
            i = 2131362154;
            // Another child that must be present but is never stored, so it can be checked without
            // a cast.
            if (ViewBindings.findChildViewById(view, 2131362154) != null) {
                i = 2131362282;
                AppCompatImageView leadingIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362282);
                if (leadingIcon != null) {
                    i = 2131362284;
                    ImageView image = (ImageView) ViewBindings.findChildViewById(view, 2131362284);
                    if (image != null) {
                        i = 2131362285;
                        AppCompatImageView trailingIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362285);
                        if (trailingIcon != null) {
                            i = 2131362546;
                            EPGViewer epgViewer = (EPGViewer) ViewBindings.findChildViewById(view, 2131362546);
                            if (epgViewer != null) {
                                i = 2131362735;
                                TextView title = (TextView) ViewBindings.findChildViewById(view, 2131362735);
                                if (title != null) {
                                    i = 2131362757;
                                    TextView channel = (TextView) ViewBindings.findChildViewById(view, 2131362757);
                                    if (channel != null) {
                                        i = 2131362760;
                                        TextView time = (TextView) ViewBindings.findChildViewById(view, 2131362760);
                                        if (time != null) {
                                            i = 2131362767;
                                            TextView remaining = (TextView) ViewBindings.findChildViewById(view, 2131362767);
                                            if (remaining != null) {
                                                i = 2131362772;
                                                TextView duration = (TextView) ViewBindings.findChildViewById(view, 2131362772);
                                                if (duration != null) {
                                                    // Only reached once every lookup has succeeded, so
                                                    // no field of the binding is ever null.
                                                    return new FragmentGuideBinding((ConstraintLayout) view, leadingIcon, image, trailingIcon, epgViewer, title, channel, time, remaining, duration);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws if the id is unknown to the resources, which would replace this
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /** The guide's names for the programme card's views. */
    public TextView getTitleView() {
        return title;
    }

    public TextView getSubtitleView() {
        return channel;
    }

    public TextView getTimeView() {
        return time;
    }

    public TextView getDescriptionView() {
        return remaining;
    }

    public TextView getDurationView() {
        return duration;
    }

    public ImageView getImgChannelLogo() {
        return image;
    }

    public AppCompatImageView getImgCatchup() {
        return leadingIcon;
    }

    public AppCompatImageView getImgFavorite() {
        return trailingIcon;
    }
}
