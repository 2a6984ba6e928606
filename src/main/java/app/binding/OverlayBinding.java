package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/** Container holding two views and a text view. */
public final class OverlayBinding implements ViewBinding {
    
    /** First view. */
    @NonNull public final View topView;
    /** Second view. */
    @NonNull public final View bottomView;
    /** Text view for labels. */
    @NonNull public final TextView labelText;
    
    /**
     * Plain holder for two views and a label.
     */
    public OverlayBinding(@NonNull View topView, @NonNull View bottomView, @NonNull TextView labelText) {
        // Fields are final and set once here.
        this.topView = topView;
        this.bottomView = bottomView;
        this.labelText = labelText;
    }
}
