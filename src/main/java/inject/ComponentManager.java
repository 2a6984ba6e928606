/*
 * Creates a fragment's FragmentComponent once, on first request, from the builder its host
 * activity exposes through an entry point, and offers unwrap to find the Activity behind nested
 * context wrappers. The fragment must already be attached to a host implementing
 * GeneratedComponentManager when generatedComponent is first called.
 */
package inject;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import app.di.ActivityComponent;
import app.di.AppComponent;
import app.di.FragmentComponent;

import builders.FragmentComponentBuilder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public final class ComponentManager implements GeneratedComponentManager<Object> {
    public volatile FragmentComponent component;
    public final Object lock;
    public final Fragment fragment;

    public interface FragmentEntryPoint {
        FragmentComponentBuilder getBuilder();
    }

    public ComponentManager(Fragment fragment) {
        this.lock = new Object();
        this.fragment = fragment;
    }

    public final FragmentComponent createComponent() {
        FragmentActivity host = this.fragment.getActivity();
        FragmentActivity noActivity = null;
        // A detached fragment has no activity, so creation fails with NullPointerException.
        if (host == null) {
            throw new NullPointerException("Hilt Fragments must be attached before creating the component.");
        }
        FragmentActivity host2 = this.fragment.getActivity();
        boolean hasEntryPoint = host2 instanceof GeneratedComponentManager;
        FragmentActivity host3 = this.fragment.getActivity();
        // Throws IllegalStateException with the host's class filled into %s when the host is not a
        // GeneratedComponentManager.
        Preconditions.checkState(hasEntryPoint, "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s", host3.getClass());
        FragmentActivity host4 = this.fragment.getActivity();
        FragmentComponentBuilder builder = ((FragmentEntryPoint) EntryPoints.get(host4 != null ? host4 : noActivity, FragmentEntryPoint.class)).getBuilder();
        builder.getClass();
        Fragment module = this.fragment;
        AppComponent appComponent = (AppComponent) builder.appComponent;
        ActivityComponent activityComponent = (ActivityComponent) builder.activityComponent;
        // The fragment itself is the third argument, alongside the builder's app and activity
        // components.
        return new FragmentComponent(appComponent, activityComponent, module);
    }

    public static final Context unwrap(Context context) {
        // Peels ContextWrapper layers until an Activity or a non-wrapper is reached; e.g. a
        // wrapper around a wrapper around an Activity yields the Activity, a chain ending in a
        // plain Context yields that Context, and null yields null.
        while ((context instanceof ContextWrapper) && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    @Override
    public final Object generatedComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }
}
