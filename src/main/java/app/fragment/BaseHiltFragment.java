/*
 * Fragment base that lazily builds a ComponentManager and injects the concrete fragment through it
 * on first attach. onAttach makes sure a context wrapper exists, then casts the component to
 * FragmentInjector and calls inject once. getContext and the layout inflater hand out
 * InflaterContextWrapper instances instead of the base context. The concrete subclass must
 * implement FragmentMarker, or the cast in onAttach throws ClassCastException.
 */
package app.fragment;

import app.managers.ComponentManager;
import app.managers.InflaterContextWrapper;
import app.inject.GeneratedComponentOwner;
import app.inject.Preconditions;
import app.viewmodel.BackPressedCallbackWrapper;
import app.lifecycle.ViewModelSupport;
import app.context.HiltContextChecker;
import app.navigation.NavigationFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class BaseHiltFragment extends NavigationFragment implements GeneratedComponentOwner {

    public InflaterContextWrapper componentManager;
    /**
     * Declared volatile so that the double-checked creation in generatedComponent publishes a
     * fully built ComponentManager to other threads.
     */
    public volatile ComponentManager component;
    public final Object componentLock = new Object();
    /**
     * Prevents a second inject when both onAttach overloads run for one attach.
     */
    public boolean injected = false;
    /**
     * Result of {@link HiltContextChecker} for the fragment's original context.
     */
    public boolean isHiltContext;

    @Override
    public final void onAttach(Activity activity) {
        called = true;
        InflaterContextWrapper componentManager = this.componentManager;
        // A retained fragment re-attached to a different activity fails here, because the existing
        // wrapper must resolve to this same activity.
        Preconditions.checkState(
                componentManager == null
                        || ComponentManager.findActivity(componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).inject((FragmentMarker) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).inject((FragmentMarker) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment see the wrapper as their context.
        return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Checked once without the lock and again inside it, so the lock is taken only while
        // component is unset, and two racing threads still create just one ComponentManager.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new ComponentManager(this);
                }
            }
        }
        return component.generatedComponent();
    }

    @Override
    public final ViewModelSupport.ViewModelFactory getDefaultViewModelProviderFactory() {
        return BackPressedCallbackWrapper.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void injectIfNeeded() {
        if (componentManager == null) {
            Context context = super.getContext();
            componentManager = new InflaterContextWrapper(context, this);
            isHiltContext = HiltContextChecker.isHiltContext(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before any attach, isHiltContext is false, so a null base context returns null; once
        // isHiltContext is set, the wrapper is returned even after the base context is gone.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        }
        injectIfNeeded();
        return componentManager;
    }
}
