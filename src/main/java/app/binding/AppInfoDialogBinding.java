/*
 * Binds the app info dialog layout: six text views for the package, version, Android version,
 * cache size, data size and last-update lines, plus a settings button and a nav button. The
 * constructor is private, so a binding comes only from bind, on an already inflated view, or from
 * inflate, which inflates R.layout.app_info_dialog and then binds it. The fields and getRoot stay
 * fixed for the binding's lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** App info dialog (R.layout.app_info_dialog). */
public final class AppInfoDialogBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView packageNameText;
    @NonNull public final TextView versionText;
    @NonNull public final TextView androidVersionText;
    @NonNull public final TextView cacheSizeText;
    @NonNull public final TextView dataSizeText;
    @NonNull public final TextView lastUpdatedText;
    @NonNull public final Button settingsButton;
    @NonNull public final Button navButton;

    /**
     * Each child is looked up through RequiredViews.find under the given root. The root itself is
     * kept as passed, whatever its type.
     */
    private AppInfoDialogBinding(@NonNull View rootView) {
        this.rootView = rootView;
        packageNameText = RequiredViews.find(rootView, R.id.packageNameText);
        versionText = RequiredViews.find(rootView, R.id.versionText);
        androidVersionText = RequiredViews.find(rootView, R.id.androidVersionText);
        cacheSizeText = RequiredViews.find(rootView, R.id.cacheSizeText);
        dataSizeText = RequiredViews.find(rootView, R.id.dataSizeText);
        lastUpdatedText = RequiredViews.find(rootView, R.id.lastUpdatedText);
        settingsButton = RequiredViews.find(rootView, R.id.settingsButton);
        navButton = RequiredViews.find(rootView, R.id.navButton);
    }

    @NonNull public static AppInfoDialogBinding bind(@NonNull View view) {
        return new AppInfoDialogBinding(view);
    }

    /**
     * parent and attachToParent go straight to LayoutInflater.inflate, and bind then runs on
     * whatever view that call returns.
     */
    @NonNull public static AppInfoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.app_info_dialog, parent, attachToParent));
    }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
