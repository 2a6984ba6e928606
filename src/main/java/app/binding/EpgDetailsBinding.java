/*
 * Binds the programme details card: a ConstraintLayout root with an image, a divider and six text
 * views for title, channel, time, remaining, description and duration. bind looks up nine children
 * in a fixed order, each lookup nested under the success of the one before. It builds the binding
 * only when every lookup succeeds. The detailsView layout and the frame view must exist, but
 * neither is kept as a field.
 */
package app.binding;

import com.welbera.androidiptv.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EpgDetailsBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView image;
    public final View divider;
    public final TextView title;
    public final TextView channel;
    public final TextView time;
    public final TextView remaining;
    public final TextView description;
    public final TextView duration;

    /**
     * Stores the already resolved views without lookups or checks, so a caller other than bind
     * must pass the right children in this order itself.
     */
    public EpgDetailsBinding(ConstraintLayout rootView, ImageView image, View divider, TextView title, TextView channel, TextView time, TextView remaining, TextView description, TextView duration) {
        this.rootLayout = rootView;
        this.image = image;
        this.divider = divider;
        this.title = title;
        this.channel = channel;
        this.time = time;
        this.remaining = remaining;
        this.description = description;
        this.duration = duration;
    }

    public static EpgDetailsBinding bind(View rootView) {
        // id is set to the next id before each lookup, and a null result falls through to the
        // throw with that id still set; with detailsView and frame present but image missing, the
        // message names image.
        int id = R.id.detailsView;
        // main is only checked for presence; the binding keeps the outer root, not this inner
        // ConstraintLayout.
        ConstraintLayout main = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.detailsView);
        if (main != null) {
            id = R.id.frame;
            // frame, like main, is a required child that is checked and then dropped.
            View frame = ViewBindings.findChildViewById(rootView, R.id.frame);
            if (frame != null) {
                id = R.id.image;
                ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
                if (image != null) {
                    id = R.id.divider;
                    View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
                    if (divider != null) {
                        id = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                        if (title != null) {
                            id = R.id.channel;
                            TextView channel = (TextView) ViewBindings.findChildViewById(rootView, R.id.channel);
                            if (channel != null) {
                                id = R.id.time;
                                TextView time = (TextView) ViewBindings.findChildViewById(rootView, R.id.time);
                                if (time != null) {
                                    id = R.id.remaining;
                                    TextView remaining = (TextView) ViewBindings.findChildViewById(rootView, R.id.remaining);
                                    if (remaining != null) {
                                        id = R.id.description;
                                        TextView description = (TextView) ViewBindings.findChildViewById(rootView, R.id.description);
                                        if (description != null) {
                                            id = R.id.duration;
                                            TextView duration = (TextView) ViewBindings.findChildViewById(rootView, R.id.duration);
                                            if (duration != null) {
                                                // Reached only when all nine lookups returned
                                                // non-null; the root itself is cast to
                                                // ConstraintLayout here.
                                                return new EpgDetailsBinding((ConstraintLayout) rootView, image, divider, title, channel, time, remaining, description, duration);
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
        // getResourceName turns the numeric id into its full resource name for the message;
        // NullPointerException is unchecked, so callers of bind need no try block.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
