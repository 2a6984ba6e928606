/*
 * Binds the details card: a ConstraintLayout root with a progress bar, two images and three texts.
 * bind checks the six children in a fixed order and throws on the first one missing. inflate
 * creates the card layout without a parent and hands it to bind, so both routes share the same
 * checks. The two getImg accessors expose the logo and backdrop fields under the names the live
 * controls use.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;
import androidx.viewbinding.ViewBindings;

/**
 * Layout displaying detailed information.
 */
public final class DetailsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final AppCompatImageView backdropImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView yearText;

    @NonNull
    public final TextView genreText;

    public DetailsBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull ProgressBar progressBar,
                           @NonNull ImageView logoImage,
                           @NonNull AppCompatImageView backdropImage,
                           @NonNull TextView titleText,
                           @NonNull TextView yearText,
                           @NonNull TextView genreText) {
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.logoImage = logoImage;
        this.backdropImage = backdropImage;
        this.titleText = titleText;
        this.yearText = yearText;
        this.genreText = genreText;
    }

    public static DetailsBinding bind(@NonNull View view) {

        // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even when all children exist.
        ConstraintLayout layout = (ConstraintLayout) view;
        int id = R.id.progressBar;
        ProgressBar progress = ViewBindings.findChildViewById(view, id);
        if (progress != null) {
            id = R.id.logoImage;
            ImageView logo = ViewBindings.findChildViewById(view, id);
            if (logo != null) {
                id = R.id.backdropImage;
                AppCompatImageView back = ViewBindings.findChildViewById(view, id);
                if (back != null) {
                    // The title field comes from R.id.detailsTitle, not from an id named
                    // titleText, so a layout change has to keep that id.
                    id = R.id.detailsTitle;
                    TextView title = ViewBindings.findChildViewById(view, id);
                    if (title != null) {
                        id = R.id.yearText;
                        TextView year = ViewBindings.findChildViewById(view, id);
                        if (year != null) {
                            id = R.id.genreText;
                            TextView genre = ViewBindings.findChildViewById(view, id);
                            if (genre != null) {
                                return new DetailsBinding(layout, progress, logo,
                                        back, title, year, genre);
                            }
                        }
                    }
                }
            }
        }
        // With the order above, a layout missing both yearText and genreText reports only
        // yearText.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** Inflates R.layout.details_card (the programme card the players add to their info area). */
    @NonNull
    public static DetailsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflated with no parent and not attached, the root comes back detached and the caller
        // places it; any exception from bind propagates unchanged.
        return bind(inflater.inflate(R.layout.details_card, null, false));
    }

    /** The live controls show the channel logo and the archive mark in these views. */
    @NonNull
    public ImageView getImgCatchupChannelLogo() {
        return logoImage;
    }

    @NonNull
    public AppCompatImageView getImgLiveIndicator() {
        // Returns the backdropImage field itself, so callers of either name share one view.
        return backdropImage;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
