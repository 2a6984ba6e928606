/*
 * Binds the VOD player's controller overlay. It holds image buttons for aspect, audio, cancel,
 * info, next episode, play, external player and subtitles, three linear layouts, an info frame, a
 * seek bar, and seven texts for subtitles, title, info, next episode and the current, playing and
 * total times. Every child is required and resolved through RequiredViews.find; unlike the live
 * controller binding, there are no optional views. Only bind creates an instance, so the caller
 * inflates the layout.
 */
package app.binding;

import static app.binding.RequiredViews.find;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welbera.androidiptv.R;

/** Binding of R.layout.movie_controller, the VOD player controls. */
public final class MovieControllerBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final ImageView btnAspect, btnAudio, btnCancel, btnInfo, btnNextEpisode, btnPlay, btnPlayer, btnSubtitles;
    @NonNull public final LinearLayout controlsLayout, nextEpisode, topLayout;
    @NonNull public final FrameLayout infoLayout;
    @NonNull public final SeekBar progressBar;
    @NonNull public final TextView subtitles, txtCurrentTime, txtInfo, txtNextEpisode, txtPlayingTime, txtTitle, txtTotalTime;

    private MovieControllerBinding(@NonNull View root) {
        btnAspect = find(root, R.id.btnAspect);
        btnAudio = find(root, R.id.btnAudio);
        btnCancel = find(root, R.id.btnCancel);
        btnInfo = find(root, R.id.btnInfo);
        btnNextEpisode = find(root, R.id.btnNextEpisode);
        btnPlay = find(root, R.id.btnPlay);
        btnPlayer = find(root, R.id.btnPlayer);
        btnSubtitles = find(root, R.id.btnSubtitles);
        controlsLayout = find(root, R.id.controlsLayout);
        infoLayout = find(root, R.id.infoLayout);
        nextEpisode = find(root, R.id.nextEpisode);
        progressBar = find(root, R.id.progressBar);
        subtitles = find(root, R.id.subtitles);
        topLayout = find(root, R.id.topLayout);
        txtCurrentTime = find(root, R.id.txtCurrentTime);
        txtInfo = find(root, R.id.txtInfo);
        txtNextEpisode = find(root, R.id.txtNextEpisode);
        txtPlayingTime = find(root, R.id.txtPlayingTime);
        txtTitle = find(root, R.id.txtTitle);
        txtTotalTime = find(root, R.id.txtTotalTime);
        // The root is cast to FrameLayout only after all twenty lookups, so a root of another type
        // fails with ClassCastException at the end of construction.
        rootView = (FrameLayout) root;
    }

    @NonNull
    public static MovieControllerBinding bind(@NonNull View rootView) {
        return new MovieControllerBinding(rootView);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
