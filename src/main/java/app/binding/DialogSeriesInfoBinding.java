/*
 * Binds the series info dialog: seven text views for title, release info, plot, cast, genre,
 * director and season, a poster image, and a RecyclerView for the episode strip. The private
 * constructor resolves all nine children once. A binding comes only from bind, for an inflated
 * view, or from inflate, which inflates R.layout.dialog_series_info and binds the result. The
 * binding sets neither a layout manager nor an adapter on the episode list.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Series info dialog with its episode strip (R.layout.dialog_series_info). */
public final class DialogSeriesInfoBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView txtTitle;
    @NonNull public final TextView txtReleaseInfo;
    @NonNull public final TextView txtPlot;
    @NonNull public final TextView txtCast;
    @NonNull public final TextView txtGenre;
    @NonNull public final TextView txtDirector;
    @NonNull public final TextView txtSeason;
    @NonNull public final ImageView imgPoster;
    @NonNull public final RecyclerView episodesList;

    /**
     * The root is stored first, and every lookup searches beneath it through RequiredViews.find.
     */
    private DialogSeriesInfoBinding(@NonNull View rootView) {
        this.rootView = rootView;
        txtTitle = RequiredViews.find(rootView, R.id.txtTitle);
        txtReleaseInfo = RequiredViews.find(rootView, R.id.txtReleaseInfo);
        txtPlot = RequiredViews.find(rootView, R.id.txtPlot);
        txtCast = RequiredViews.find(rootView, R.id.txtCast);
        txtGenre = RequiredViews.find(rootView, R.id.txtGenre);
        txtDirector = RequiredViews.find(rootView, R.id.txtDirector);
        txtSeason = RequiredViews.find(rootView, R.id.txtSeason);
        imgPoster = RequiredViews.find(rootView, R.id.imgPoster);
        episodesList = RequiredViews.find(rootView, R.id.episodesList);
    }

    @NonNull public static DialogSeriesInfoBinding bind(@NonNull View view) {
        return new DialogSeriesInfoBinding(view);
    }

    @NonNull public static DialogSeriesInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.dialog_series_info, parent, attachToParent));
    }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
