/*
 * ContextWrapper that answers "layout_inflater" with its own cached LayoutInflater clone bound to
 * this wrapper and forwards every other service to the base context. Both constructors register an
 * observer on the fragment's lifecycle that drops both inflaters on ON_DESTROY, so a later request
 * rebuilds them from the base context.
 */
package inject;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class InflaterContextWrapper extends ContextWrapper {
    public LayoutInflater cachedInflater;
    public LayoutInflater inflater;

    public InflaterContextWrapper(Context context, Fragment fragment) {
        super(context);
        // Throws NullPointerException for a null context, though only after the superclass
        // constructor has run.
        context.getClass();
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    InflaterContextWrapper.this.inflater = null;
                    InflaterContextWrapper.this.cachedInflater = null;
                }
            }
        };
        // With no inflater given, one is fetched from the base context on first request.
        this.inflater = null;
        fragment.getClass();
        fragment.getLifecycle().addObserver(observer);
    }

    public InflaterContextWrapper(LayoutInflater inflater, Fragment fragment) {
        super(inflater.getContext());
        getBaseContext().getClass();
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    InflaterContextWrapper.this.inflater = null;
                    InflaterContextWrapper.this.cachedInflater = null;
                }
            }
        };
        // Reuses the given inflater as the source for cloning, with its context as the base.
        this.inflater = inflater;
        fragment.getClass();
        fragment.getLifecycle().addObserver(observer);
    }

    @Override
    public final Object getSystemService(String str) {
        if (!"layout_inflater".equals(str)) {
            return getBaseContext().getSystemService(str);
        }
        // The first request clones the source inflater into this wrapper; later requests return
        // that same clone until ON_DESTROY clears it.
        if (this.cachedInflater == null) {
            if (this.inflater == null) {
                this.inflater = (LayoutInflater) getBaseContext().getSystemService("layout_inflater");
            }
            this.cachedInflater = this.inflater.cloneInContext(this);
        }
        return this.cachedInflater;
    }
}
