/*
 * Binds the guide screen: a ConstraintLayout root holding the EPG viewer plus a programme card
 * with a channel image, two icons and five text views. bind walks eleven ids in a fixed order,
 * each lookup nested under the success of the one before, and builds the binding only when all
 * succeed. detailsView and frame are required but not stored. The getters at the end return the
 * same fields under the names the guide uses.
 */
package app.binding;

import com.welbera.androidiptv.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welbera.epg.EPGViewer;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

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

    /**
     * The constructor stores the views as given without checks; bind is where presence and the
     * casts are enforced.
     */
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

    public static FragmentGuideBinding bind(View view) {
        // i holds the id whose lookup is under way, and every failing branch skips to the throw
        // below with that id still set, so the message names the first missing view in this order.
        int i = R.id.detailsView;
        // The inner layout is looked up only to prove it exists; its result is not kept.
        if (((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.detailsView)) != null) {
            i = R.id.frame;
            // frame is likewise required and then dropped, and because it is not cast its type is
            // never checked.
            if (ViewBindings.findChildViewById(view, R.id.frame) != null) {
                i = R.id.leadingIcon;
                AppCompatImageView leadingIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.leadingIcon);
                if (leadingIcon != null) {
                    i = R.id.image;
                    ImageView image = (ImageView) ViewBindings.findChildViewById(view, R.id.image);
                    if (image != null) {
                        i = R.id.trailingIcon;
                        AppCompatImageView trailingIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.trailingIcon);
                        if (trailingIcon != null) {
                            i = R.id.epgViewer;
                            // The EPG viewer is searched for under the same root as the card
                            // views, so all eleven ids must be present in one inflated tree.
                            EPGViewer epgViewer = (EPGViewer) ViewBindings.findChildViewById(view, R.id.epgViewer);
                            if (epgViewer != null) {
                                i = R.id.title;
                                TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                                if (title != null) {
                                    i = R.id.channel;
                                    TextView channel = (TextView) ViewBindings.findChildViewById(view, R.id.channel);
                                    if (channel != null) {
                                        i = R.id.time;
                                        TextView time = (TextView) ViewBindings.findChildViewById(view, R.id.time);
                                        if (time != null) {
                                            i = R.id.remaining;
                                            TextView remaining = (TextView) ViewBindings.findChildViewById(view, R.id.remaining);
                                            if (remaining != null) {
                                                i = R.id.duration;
                                                TextView duration = (TextView) ViewBindings.findChildViewById(view, R.id.duration);
                                                if (duration != null) {
                                                    // Reached only when every lookup above returned
                                                    // non-null; the root is cast to ConstraintLayout, so
                                                    // any other root type fails here.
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
        // The message joins the fixed text with the resource name of the failing id, such as the
        // duration id's full name when only that view is missing.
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

    /**
     * Some getter names differ from the fields they return: the subtitle is the channel view and
     * the description is the remaining view.
     */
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

    /**
     * The image getters return image for getImgChannelLogo, leadingIcon for getImgCatchup and
     * trailingIcon for getImgFavorite.
     */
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
