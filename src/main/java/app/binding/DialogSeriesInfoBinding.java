package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Binding of R.layout.dialog_series_info, the series info and its episodes. */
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

    private DialogSeriesInfoBinding(@NonNull View root) {
        rootView = root;
        txtTitle = RequiredViews.find(root, R.id.txtTitle);
        txtReleaseInfo = RequiredViews.find(root, R.id.txtReleaseInfo);
        txtPlot = RequiredViews.find(root, R.id.txtPlot);
        txtCast = RequiredViews.find(root, R.id.txtCast);
        txtGenre = RequiredViews.find(root, R.id.txtGenre);
        txtDirector = RequiredViews.find(root, R.id.txtDirector);
        txtSeason = RequiredViews.find(root, R.id.txtSeason);
        imgPoster = RequiredViews.find(root, R.id.imgPoster);
        episodesList = RequiredViews.find(root, R.id.episodesList);
    }

    @NonNull
    public static DialogSeriesInfoBinding bind(@NonNull View rootView) {
        return new DialogSeriesInfoBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
