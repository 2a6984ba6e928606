/*
 * Base fragment that wires Hilt injection. On attach it wraps the host context and injects the
 * fragment once, through a component manager that is created lazily and shared under a lock.
 * getContext and the layout inflater both hand out contexts wrapped with this fragment, and the
 * view-model factory is wrapped by Hilt's fragment factory. Injection casts this to
 * HomeMenuFragment, so only that subclass can be attached.
 */
package app.fragment3;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.navigation.NavigationFragment;
import inject.ComponentManager;
import inject.InflaterContextWrapper;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.flags.FragmentGetContextFix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragment extends NavigationFragment implements GeneratedComponentManager<Object> {
    /**
     * Declared volatile so the double-checked locking in generatedComponent sees a fully built
     * manager without taking the lock on every call.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Both onAttach overloads inject, so this flag stops the second overload, or any later
     * reattach, from injecting again.
     */
    public boolean injected = false;
    public InflaterContextWrapper contextWrapper;
    public boolean disableGetContext;

    @Override
    public final void onAttach(Activity activity) {
        // marks the superclass callback as called
        super.onAttach(activity);
        InflaterContextWrapper inflaterContextWrapper = this.contextWrapper;
        // A retained fragment reattached to another activity would keep a wrapper around the old
        // one. This check throws IllegalStateException when the context unwrapped from the cached
        // wrapper is not this activity.
        Preconditions.checkState(inflaterContextWrapper == null || ComponentManager.unwrap(inflaterContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) generatedComponent()).inject((HomeMenuFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) generatedComponent()).inject((HomeMenuFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater so that views inflated by this fragment see a context wrapped
        // together with the fragment, while the parent inflater stays unchanged.
        return onGetLayoutInflater.cloneInContext(new InflaterContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // The first null check skips the lock once the manager exists; the second, inside the
        // lock, stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            InflaterContextWrapper inflaterContextWrapper = new InflaterContextWrapper(super.getContext(), this);
            this.contextWrapper = inflaterContextWrapper;
            // The flag is read once from the host context, and it decides whether getContext keeps
            // handing out the wrapper after detach.
            this.disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // With the flag off, a detached fragment, whose super context is null, returns null like a
        // plain fragment. With the flag on, the cached wrapper is returned instead.
        if (super.getContext() == null && !this.disableGetContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }
}
