/*
 * Binds a speed test screen: a frame root with a TubeSpeedometer gauge and ping, upload and
 * download texts. bind checks five children in order and throws on the first missing one, building
 * the binding only when all are found.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.anastr.speedviewlib.TubeSpeedometer;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;
import androidx.viewbinding.ViewBindings;

/**
 * Layout containing a speedometer and text fields.
 */
public final class SpeedTestBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final TubeSpeedometer speedometer;

    @NonNull
    public final TextView pingText;

    @NonNull
    public final TextView uploadText;

    @NonNull
    public final TextView downloadText;

    public SpeedTestBinding(@NonNull FrameLayout rootFrame,
                             @NonNull TubeSpeedometer speedometer,
                             @NonNull TextView pingText,
                             @NonNull TextView uploadText,
                             @NonNull TextView downloadText) {
        this.rootFrame = rootFrame;
        this.speedometer = speedometer;
        this.pingText = pingText;
        this.uploadText = uploadText;
        this.downloadText = downloadText;
    }

    public static SpeedTestBinding bind(@NonNull View view) {

        int id = R.id.speedometer;
        // The generic lookup casts to TubeSpeedometer here, so a child of another class under this
        // id throws ClassCastException.
        TubeSpeedometer meter = ViewBindings.findChildViewById(view, id);
        if (meter != null) {
            id = R.id.pingText;
            TextView ping = ViewBindings.findChildViewById(view, id);
            if (ping != null) {
                id = R.id.uploadText;
                TextView up = ViewBindings.findChildViewById(view, id);
                if (up != null) {
                    // R.id.titleText must exist for bind to succeed, though no field keeps it; it
                    // is checked between the upload and download texts.
                    id = R.id.titleText;
                    TextView text = ViewBindings.findChildViewById(view, id);
                    if (text != null) {
                        id = R.id.downloadText;
                        TextView down = ViewBindings.findChildViewById(view, id);
                        if (down != null) {
                            // Constructor arguments follow field order, ping, upload, then
                            // download, not the lookup order, which puts the title check before
                            // download.
                            return new SpeedTestBinding((FrameLayout) view,
                                    meter, ping, up, down);
                        }
                    }
                }
            }
        }
        // If uploadText is missing, for example, id still holds R.id.uploadText and neither
        // titleText nor downloadText is searched.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }
}
