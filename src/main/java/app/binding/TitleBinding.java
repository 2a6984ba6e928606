/*
 * Binds a title bar with a ConstraintLayout root. Two images and three text views must all be
 * present, but only the clientProvider and dateTimeTv texts are kept. bind checks the five ids in
 * order and throws naming the first absent one. The two getters hand those texts to callers as
 * title and subtitle.
 */
package app.binding;

import com.welbera.androidiptv.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView clientProvider;
    public final TextView dateTimeTv;

    public TitleBinding(ConstraintLayout rootView, TextView clientProvider, TextView dateTimeTv) {
        this.rootView = rootView;
        this.clientProvider = clientProvider;
        this.dateTimeTv = dateTimeTv;
    }

    public static TitleBinding bind(View view) {
        // id tracks the check under way; with both images present but clientProvider missing, the
        // exception names clientProvider.
        int id = R.id.imgLogo;
        // Both image lookups are presence checks only; their results are tested for null and then
        // discarded.
        if ((ImageView) ViewBindings.findChildViewById(view, R.id.imgLogo) != null) {
            id = R.id.titleIcon;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.titleIcon) != null) {
                id = R.id.clientProvider;
                TextView clientProvider = (TextView) ViewBindings.findChildViewById(view, R.id.clientProvider);
                if (clientProvider != null) {
                    id = R.id.dateTimeTv;
                    TextView dateTimeTv = (TextView) ViewBindings.findChildViewById(view, R.id.dateTimeTv);
                    if (dateTimeTv != null) {
                        id = R.id.titleTv;
                        // titleTv is also required but dropped, so getTitleText returns
                        // clientProvider rather than this view.
                        if ((TextView) ViewBindings.findChildViewById(view, R.id.titleTv) != null) {
                            return new TitleBinding((ConstraintLayout) view, clientProvider, dateTimeTv);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** The maintenance screen shows its title and subtitle in these two texts. */
    public TextView getTitleText() {
        return clientProvider;
    }

    public TextView getSubtitleText() {
        return dateTimeTv;
    }
}
