/*
 * Builds an activity's ActivityComponent once, on first request, from the builder exposed by the
 * retained component manager's entry point. Creation is guarded by double-checked locking on a
 * volatile field, and fails with an IllegalStateException when the Application does not implement
 * GeneratedComponentManager.
 */
package inject;

import android.app.Activity;
import android.app.Application;

import app.di.ActivityComponent;
import app.di.ActivityRetainedComponent;
import app.di.AppComponent;

import holders.ActivityComponentBuilder;
import androidx.activity.ComponentActivity;
import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;

public final class ActivityComponentManager implements GeneratedComponentManager<Object> {
    public volatile ActivityComponent component;
    public final Object lock = new Object();
    public final Activity activity;
    public final RetainedComponentManager entryPointProvider;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
        // The cast means the activity must be a ComponentActivity or construction throws
        // ClassCastException; this same retained manager is what getRetainedComponentManager
        // returns.
        this.entryPointProvider = new RetainedComponentManager((ComponentActivity) activity);
    }

    public final ActivityComponent createComponent() {
        Application application = this.activity.getApplication();
        if (application instanceof GeneratedComponentManager) {
            ActivityComponentBuilder builder = ((ActivityEntryPoint) EntryPoints.get(this.entryPointProvider, ActivityEntryPoint.class)).getBuilder();
            builder.getClass();
            // The component takes its app and retained components straight from the builder's
            // fields.
            ActivityRetainedComponent retainedComponent = (ActivityRetainedComponent) builder.retainedComponent;
            AppComponent appComponent = (AppComponent) builder.appComponent;
            return new ActivityComponent(appComponent, retainedComponent);
        }
        StringBuilder sb = new StringBuilder("Hilt Activity must be attached to an @HiltAndroidApp Application. ");
        Application application2 = this.activity.getApplication();
        StringBuilder detail = new StringBuilder();
        // An Application whose class is exactly Application means no subclass was named, so the
        // message adds the manifest hint; otherwise it names the class found, e.g. "Found: class
        // MyApp".
        if (Application.class.equals(application2.getClass())) {
            detail.append("Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?");
        } else {
            detail.append("Found: ");
            detail.append(application2.getClass());
        }
        sb.append(detail.toString());
        throw new IllegalStateException(sb.toString());
    }

    @Override
    public final Object generatedComponent() {
        // Volatile double-checked locking: at most one component is built even if threads race on
        // the first call.
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }

    public final RetainedComponentManager getRetainedComponentManager() {
        return this.entryPointProvider;
    }

    public interface ActivityEntryPoint {
        ActivityComponentBuilder getBuilder();
    }
}
