package inject;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import app.di.ActivityComponent;
import app.di.AppComponent;
import app.di.FragmentComponent;

import builders.FragmentComponentBuilder;

import i0.k;
import i0.r_2;
import i0.v;

public final class ComponentManager implements F5.b_2<Object> {
    public volatile FragmentComponent component;
    public final Object lock;
    public final k fragment;

    public interface FragmentEntryPoint {
        FragmentComponentBuilder getBuilder();
    }

    public ComponentManager(k fragment) {
        this.lock = new Object();
        this.fragment = fragment;
    }

    public final FragmentComponent createComponent() {
        v host = this.fragment.A;
        r_2 noActivity = null;
        // The fragment must be attached. A null host or host activity throws before anything is
        // built.
        if ((host == null ? null : host.y()) == null) {
            throw new NullPointerException("Hilt Fragments must be attached before creating the component.");
        }
        v host2 = this.fragment.A;
        // The host activity must implement F5.b_2. Otherwise the check gets false and the message
        // names the activity's class.
        boolean hasEntryPoint = (host2 == null ? null : host2.y()) instanceof F5.b_2;
        v host3 = this.fragment.A;
        F5.c_2.b(hasEntryPoint, "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s", (host3 == null ? null : host3.y()).getClass());
        v host4 = this.fragment.A;
        // noActivity only matters on the null path, which the attach check above already rules
        // out.
        FragmentComponentBuilder builder = ((FragmentEntryPoint) N7.b_2.g(host4 != null ? host4.y() : noActivity, FragmentEntryPoint.class)).getBuilder();
        builder.getClass();
        J.e_2 module = new J.e_2(4);
        AppComponent appComponent = (AppComponent) builder.appComponent;
        ActivityComponent activityComponent = (ActivityComponent) builder.activityComponent;
        return new FragmentComponent(appComponent, activityComponent, module);
    }

    /**
     * Strips wrappers until it reaches an Activity or a non-wrapper. An Activity is returned even
     * though it is a ContextWrapper. Null returns null.
     */
    public static final Context unwrap(Context context) {
        while ((context instanceof ContextWrapper) && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    @Override
    public final Object e() {
        // Double-checked locking stores at most one FragmentComponent. A failed build leaves null,
        // so the next call retries.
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
