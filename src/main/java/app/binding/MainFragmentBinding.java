/*
 * Binds the main screen layout in one pass. bind looks up ten required views by id and stops with
 * a NullPointerException naming the first missing id. It then casts each hit to its field type and
 * hands them to the private constructor. overlayView is the only optional child and may be null.
 * Two pairs of fields are aliases set from one argument, so dataContent and content, and
 * backdropView and backdrop, always hold the same object.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.BackdropView;

/**
 * The main screen (fragment_main): navigation and content slots, option column, preview player,
 * clock, sync progress and backdrop. The content slot is reachable as dataContent and content,
 * the backdrop as backdropView and backdrop.
 */
public final class MainFragmentBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final FrameLayout navContent;
    @NonNull public final FrameLayout dataContent;
    @NonNull public final FrameLayout content;
    @NonNull public final VerticalGridView rvOptions;
    @NonNull public final FragmentContainerView bottomBar;
    @NonNull public final TextView clockView;
    @NonNull public final View progressLayout;
    @NonNull public final TextView progressText;
    @NonNull public final ImageView imgBackground;
    @NonNull public final BackdropView backdropView;
    @NonNull public final BackdropView backdrop;
    @Nullable public final View overlayView;
    @NonNull public final ImageView imgLogo;

    private MainFragmentBinding(ConstraintLayout rootView, FrameLayout navContent, FrameLayout dataContent,
            VerticalGridView rvOptions, FragmentContainerView bottomBar, TextView clockView, View progressLayout,
            TextView progressText, ImageView imgBackground, BackdropView backdropView, View overlayView, ImageView imgLogo) {
        this.rootView = rootView;
        this.navContent = navContent;
        this.dataContent = dataContent;
        this.content = dataContent;
        this.rvOptions = rvOptions;
        this.bottomBar = bottomBar;
        this.clockView = clockView;
        this.progressLayout = progressLayout;
        this.progressText = progressText;
        this.imgBackground = imgBackground;
        this.backdropView = backdropView;
        this.backdrop = backdropView;
        this.overlayView = overlayView;
        this.imgLogo = imgLogo;
    }

    @NonNull
    public static MainFragmentBinding bind(@NonNull View view) {
        // The order of ids fixes the found indices used below: 0 navContent, 1 dataContent, 2
        // rvOptions, 3 bottomBar, 4 clockView, 5 progressLayout, 6 progressText, 7 imgBackground,
        // 8 backdropView, 9 imgLogo. Inserting an id in the middle shifts every later index out of
        // line with its cast.
        int[] ids = {R.id.navContent, R.id.dataContent, R.id.rvOptions, R.id.bottomBar, R.id.clockView,
                R.id.progressLayout, R.id.progressText, R.id.imgBackground, R.id.backdropView, R.id.imgLogo};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            found[i] = ViewBindings.findChildViewById(view, ids[i]);
            // If, say, R.id.clockView is absent, the loop stops at i = 4 and the message carries
            // that id's resource name. The views already found are dropped.
            if (found[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Casts run only after all ten lookups have succeeded, so a view of the wrong type
        // surfaces as a ClassCastException here rather than in the loop. overlayView is looked up
        // separately and passed on whether or not it is null.
        return new MainFragmentBinding((ConstraintLayout) view, (FrameLayout) found[0], (FrameLayout) found[1],
                (VerticalGridView) found[2], (FragmentContainerView) found[3], (TextView) found[4], found[5],
                (TextView) found[6], (ImageView) found[7], (BackdropView) found[8],
                ViewBindings.findChildViewById(view, R.id.overlayView), (ImageView) found[9]);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
