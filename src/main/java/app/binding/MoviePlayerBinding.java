/*
 * Binds the movie player screen: a ConstraintLayout root with a playback controller, an image
 * found by the ivBack id and a player VideoView. bind finds them in that order and throws
 * NullPointerException with the first missing view's resource name. The getters return the same
 * three fields under the names the player screens use.
 */
package app.binding;

import com.welbera.androidiptv.R;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welbera.androidiptv.views.MovieController;

import dev.cydalor.onplayer.core.VideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MoviePlayerBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final MovieController controller;
    public final ImageView coverArt;
    public final VideoView player;

    public MoviePlayerBinding(ConstraintLayout rootLayout, MovieController controller, ImageView coverArt, VideoView player) {
        this.rootLayout = rootLayout;
        this.controller = controller;
        this.coverArt = coverArt;
        this.player = player;
    }

    public static MoviePlayerBinding bind(View rootView) {
        // viewId is moved to each id before it is looked up, so if the controller and image are
        // found but videoView is not, the message names videoView.
        int viewId = R.id.controller;
        MovieController controller = (MovieController) ViewBindings.findChildViewById(rootView, R.id.controller);
        if (controller != null) {
            viewId = R.id.ivBack;
            // The field coverArt holds the view with the ivBack id, and getIvBack returns it under
            // that id's name.
            ImageView coverArt = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivBack);
            if (coverArt != null) {
                viewId = R.id.videoView;
                VideoView player = (VideoView) ViewBindings.findChildViewById(rootView, R.id.videoView);
                if (player != null) {
                    return new MoviePlayerBinding((ConstraintLayout) rootView, controller, coverArt, player);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
    }

    /** Names the player screens use for the children. */
    public VideoView getVideoView() {
        return player;
    }

    public ImageView getIvBack() {
        return coverArt;
    }

    public MovieController getMovieController() {
        return controller;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
