package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Binding of R.layout.app_info_dialog, the app-info dialog. */
public final class AppInfoDialogBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView packageNameText;
    @NonNull public final TextView versionText;
    @NonNull public final TextView androidVersionText;
    @NonNull public final TextView cacheSizeText;
    @NonNull public final TextView dataSizeText;
    @NonNull public final TextView lastUpdatedText;
    @NonNull public final View settingsButton;
    @NonNull public final View navButton;

    private AppInfoDialogBinding(@NonNull View root) {
        rootView = root;
        packageNameText = RequiredViews.find(root, R.id.packageNameText);
        versionText = RequiredViews.find(root, R.id.versionText);
        androidVersionText = RequiredViews.find(root, R.id.androidVersionText);
        cacheSizeText = RequiredViews.find(root, R.id.cacheSizeText);
        dataSizeText = RequiredViews.find(root, R.id.dataSizeText);
        lastUpdatedText = RequiredViews.find(root, R.id.lastUpdatedText);
        settingsButton = RequiredViews.find(root, R.id.settingsButton);
        navButton = RequiredViews.find(root, R.id.navButton);
    }

    @NonNull
    public static AppInfoDialogBinding bind(@NonNull View rootView) {
        return new AppInfoDialogBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
