/*
 * Binds the splash layout, a FrameLayout root with one required VideoView child from the Android
 * framework. inflate inflates without attaching, adds the root to parent only when asked, and then
 * hands it to bind. bind throws NullPointerException naming videoView when that child is absent.
 */
package app.binding;

import com.welbera.androidiptv.R;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSplashBinding implements ViewBinding {
    public final FrameLayout rootLayout;
    public final VideoView videoView;

    public FragmentSplashBinding(FrameLayout rootLayout, VideoView videoView) {
        this.rootLayout = rootLayout;
        this.videoView = videoView;
    }

    public static FragmentSplashBinding bind(View view) {
        VideoView sv = (VideoView) ViewBindings.findChildViewById(view, R.id.videoView);
        // There is a single lookup, so the failing id is known here and needs no tracking
        // variable.
        if (sv == null) {
            String resName = view.getResources().getResourceName(R.id.videoView);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        return new FragmentSplashBinding((FrameLayout) view, sv);
    }

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    public static FragmentSplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is still passed so the inflater can use it for layout params, but attaching
        // happens only through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(com.welbera.androidiptv.R.layout.fragment_splash, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }
}
