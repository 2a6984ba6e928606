package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Details panel for a guide entry. It shares several child ids with the guide binding, but
 * requires a divider and a description as well.
 */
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

    /**
     * Ten lookups run in order; the id variable always holds the one being tried, so the error
     * names the first gap.
     */
    public static EpgDetailsBinding bind(View rootView) {
        int id = 2131362134;
        // The first two found children are checked for presence but never passed to the
        // constructor.
        ConstraintLayout main = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362134);
        if (main != null) {
            id = 2131362154;
            View frame = ViewBindings.findChildViewById(rootView, 2131362154);
            if (frame != null) {
                id = 2131362284;
                ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, 2131362284);
                if (image != null) {
                    id = 2131362578;
                    View divider = ViewBindings.findChildViewById(rootView, 2131362578);
                    if (divider != null) {
                        id = 2131362735;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, 2131362735);
                        if (title != null) {
                            id = 2131362757;
                            TextView channel = (TextView) ViewBindings.findChildViewById(rootView, 2131362757);
                            if (channel != null) {
                                id = 2131362760;
                                TextView time = (TextView) ViewBindings.findChildViewById(rootView, 2131362760);
                                if (time != null) {
                                    id = 2131362767;
                                    TextView remaining = (TextView) ViewBindings.findChildViewById(rootView, 2131362767);
                                    if (remaining != null) {
                                        id = 2131362768;
                                        TextView description = (TextView) ViewBindings.findChildViewById(rootView, 2131362768);
                                        if (description != null) {
                                            id = 2131362772;
                                            TextView duration = (TextView) ViewBindings.findChildViewById(rootView, 2131362772);
                                            if (duration != null) {
                                                // Built only when every child is present, so no
                                                // field of the binding is null.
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
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
