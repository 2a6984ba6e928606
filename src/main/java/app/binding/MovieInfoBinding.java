package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Binding of R.layout.movie_info_layout, the movie info dialog. */
public final class MovieInfoBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView titleText;
    @NonNull public final TextView infoText;
    @NonNull public final TextView plotText;
    @NonNull public final TextView txtCast;
    @NonNull public final TextView txtGenre;
    @NonNull public final TextView txtDirector;
    @NonNull public final ImageView imgPoster;

    private MovieInfoBinding(@NonNull View root) {
        rootView = root;
        titleText = RequiredViews.find(root, R.id.titleText);
        infoText = RequiredViews.find(root, R.id.infoText);
        plotText = RequiredViews.find(root, R.id.plotText);
        txtCast = RequiredViews.find(root, R.id.txtCast);
        txtGenre = RequiredViews.find(root, R.id.txtGenre);
        txtDirector = RequiredViews.find(root, R.id.txtDirector);
        imgPoster = RequiredViews.find(root, R.id.imgPoster);
    }

    @NonNull
    public static MovieInfoBinding bind(@NonNull View rootView) {
        return new MovieInfoBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
