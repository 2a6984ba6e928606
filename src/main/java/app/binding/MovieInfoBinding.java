/*
 * Holds typed references to the title, info, plot, cast, genre and director text views and the
 * poster image of the movie info layout, looked up once so callers can fill them without searching
 * again. inflate builds the layout and passes its root to bind, which runs the constructor. Each
 * lookup goes through RequiredViews.find, so a layout that lacks any of these ids fails at bind
 * time with a NullPointerException naming the id, rather than later when the view is used.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Movie info dialog (R.layout.movie_info_layout). */
public final class MovieInfoBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView titleText;
    @NonNull public final TextView infoText;
    @NonNull public final TextView plotText;
    @NonNull public final TextView txtCast;
    @NonNull public final TextView txtGenre;
    @NonNull public final TextView txtDirector;
    @NonNull public final ImageView imgPoster;

    private MovieInfoBinding(@NonNull View rootView) {
        this.rootView = rootView;
        titleText = RequiredViews.find(rootView, R.id.titleText);
        infoText = RequiredViews.find(rootView, R.id.infoText);
        plotText = RequiredViews.find(rootView, R.id.plotText);
        txtCast = RequiredViews.find(rootView, R.id.txtCast);
        txtGenre = RequiredViews.find(rootView, R.id.txtGenre);
        txtDirector = RequiredViews.find(rootView, R.id.txtDirector);
        imgPoster = RequiredViews.find(rootView, R.id.imgPoster);
    }

    @NonNull public static MovieInfoBinding bind(@NonNull View view) {
        return new MovieInfoBinding(view);
    }

    @NonNull public static MovieInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent goes straight to the inflater, and with true the inflater returns the
        // parent; the lookups and getRoot then work on the parent rather than on the inflated
        // layout.
        return bind(inflater.inflate(R.layout.movie_info_layout, parent, attachToParent));
    }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
