/*
 * Binds a row with a title and a subtitle text. inflate always inflates
 * R.layout.item_title_subtitle detached, attaches it itself when asked, and binds the inflated
 * view, so getRoot returns the row rather than the parent.
 */
package app.binding;

import android.widget.TextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/** Title row with subtitle text. */
public final class ItemTitleSubtitleBinding implements ViewBinding {
    
    /** Title text. */
    @NonNull public final TextView titleText;
    /** Subtitle text. */
    @NonNull public final TextView subtitleText;
    
    /**
     * Leaves rootView unset. The three-argument constructor assigns it after delegating here, and
     * bind uses that constructor.
     */
    public ItemTitleSubtitleBinding(@NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    private View rootView;

    public ItemTitleSubtitleBinding(@NonNull View rootView, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this(titleText, subtitleText);
        this.rootView = rootView;
    }

    @NonNull
    public static ItemTitleSubtitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false makes the return value the row itself. With attachToParent true the
        // row is then added through addView, which needs a non-null parent.
        View root = inflater.inflate(com.welbera.androidiptv.R.layout.item_title_subtitle, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemTitleSubtitleBinding bind(@NonNull View root) {
        return new ItemTitleSubtitleBinding(root, RequiredViews.find(root, com.welbera.androidiptv.R.id.titleText),
                RequiredViews.find(root, com.welbera.androidiptv.R.id.subtitleText));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
