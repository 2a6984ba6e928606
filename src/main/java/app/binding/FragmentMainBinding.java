package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.BackdropView;

/** Binding of R.layout.fragment_main: options column, navigation and content panes, preview bar, backdrop, clock and sync progress. */
public final class FragmentMainBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final View rvOptions, progressLayout, navContent, dataContent, bottomBar;
    @NonNull public final TextView clockView, progressText;
    @NonNull public final BackdropView backdropView;
    @NonNull public final ImageView imgBackground, imgLogo;
    /** Missing in some layout variants. */
    @Nullable public final View overlayView;

    private FragmentMainBinding(@NonNull View root) {
        rootView = (ConstraintLayout) root;
        rvOptions = RequiredViews.find(root, R.id.rvOptions);
        progressLayout = RequiredViews.find(root, R.id.progressLayout);
        navContent = RequiredViews.find(root, R.id.navContent);
        dataContent = RequiredViews.find(root, R.id.dataContent);
        bottomBar = RequiredViews.find(root, R.id.bottomBar);
        clockView = RequiredViews.find(root, R.id.clockView);
        progressText = RequiredViews.find(root, R.id.progressText);
        backdropView = RequiredViews.find(root, R.id.backdropView);
        imgBackground = RequiredViews.find(root, R.id.imgBackground);
        imgLogo = RequiredViews.find(root, R.id.imgLogo);
        overlayView = ViewBindings.findChildViewById(root, R.id.overlayView);
    }

    @NonNull
    public static FragmentMainBinding bind(@NonNull View rootView) {
        return new FragmentMainBinding(rootView);
    }

    /** The channel actions name the content pane content and the backdrop backdrop. */
    @NonNull
    public View getContent() {
        return dataContent;
    }

    @NonNull
    public BackdropView getBackdrop() {
        return backdropView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
