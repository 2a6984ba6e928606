package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/** Title row with subtitle text. */
public final class TitleSubtitleBinding implements ViewBinding {
    
    /** Title text. */
    @NonNull public final TextView titleText;
    /** Subtitle text. */
    @NonNull public final TextView subtitleText;
    
    /**
     * Holds two text views and no root.
     */
    public TitleSubtitleBinding(@NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /** The layout holding the two texts. */
    @NonNull
    @Override
    public android.view.View getRoot() {
        return (android.view.View) titleText.getParent();
    }
}
