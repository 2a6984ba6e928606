package app.binding;

import android.view.View;
import android.widget.TextView;

import android.widget.FrameLayout;
import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/** Container holding two views and a text view. */
public final class DialogCatchupBinding implements ViewBinding {
    
    /** First view. */
    @NonNull public final View topView;
    /** Second view. */
    @NonNull public final View bottomView;
    /** Text view for labels. */
    @NonNull public final TextView labelText;
    
    /**
     * Plain holder for two views and a label.
     */
    public DialogCatchupBinding(@NonNull View topView, @NonNull View bottomView, @NonNull TextView labelText) {
        // Fields are final and set once here.
        this.topView = topView;
        this.bottomView = bottomView;
        this.labelText = labelText;
    }

    /**
     * Set only by the four-argument constructor.
     */
    private FrameLayout rootView;

    public DialogCatchupBinding(@NonNull FrameLayout rootView, @NonNull View topView, @NonNull View bottomView, @NonNull TextView labelText) {
        this(topView, bottomView, labelText);
        this.rootView = rootView;
    }

    /** Binds R.layout.dialog_catchup (the lookups live in CatchupBindingFactory). */
    @NonNull
    public static DialogCatchupBinding bind(@NonNull View view) {
        // The child lookups and the root type are left to CatchupBindingFactory; this class checks
        // neither.
        return app.catchup.CatchupBindingFactory.INSTANCE.invoke(view);
    }

    /** The dialog names the label titleText. */
    @NonNull
    public TextView getTitleText() {
        return labelText;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
