/*
 * Fragment base that lazily wraps its context in an InflaterContextWrapper and creates one
 * ComponentManager under a lock for lookups through e(). Both attach paths, B and C, build the
 * wrapper through inject() and run the injector step at most once between them, and H hands out
 * inflaters cloned against a wrapper.
 */
package app.ui.screens;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import i0.i_2;

import o0.q0_2;

import inject.InflaterContextWrapper;
import inject.ComponentManager;

public abstract class HiltBaseFragment extends i_2 implements F5.b_2 {
    public InflaterContextWrapper fragmentContext;
    public boolean contextChecked;
    public volatile ComponentManager fragmentComponentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public final void B(Activity activity) {
        // sameContext stays true on the first attach, when no wrapper exists yet, and turns false
        // only if the wrapper's unwrapped Activity differs from the one now given.
        boolean sameContext = true;
        this.K = true;
        InflaterContextWrapper inflaterContextWrapper = this.fragmentContext;
        if (inflaterContextWrapper != null && ComponentManager.unwrap(inflaterContextWrapper) != activity) {
            sameContext = false;
        }
        F5.c_2.b(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
        // The injected flag keeps B and C from both running the injector step; the casts throw
        // ClassCastException if e() or this has another type.
        if (!this.injected) {
            this.injected = true;
            ScreenFragmentInjector injector = (ScreenFragmentInjector) e();
            ScreenFragment fragment = (ScreenFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void C(Context context) {
        super.C(context);
        inject();
        if (!this.injected) {
            this.injected = true;
            ScreenFragmentInjector injector = (ScreenFragmentInjector) e();
            ScreenFragment fragment = (ScreenFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater H(Bundle bundle) {
        LayoutInflater inflater = super.H(bundle);
        return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
    }

    @Override
    public final Object e() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check inside stops two racing threads from both creating one.
        if (this.fragmentComponentManager == null) {
            Object obj = this.lock;
            synchronized (obj) {
                if (this.fragmentComponentManager == null) {
                    this.fragmentComponentManager = new ComponentManager(this);
                }
            }
        }
        return this.fragmentComponentManager.e();
    }

    @Override
    public final q0_2.b_2 j() {
        return B5.a_2.a(this, super.j());
    }

    public final void inject() {
        if (this.fragmentContext == null) {
            this.fragmentContext = new InflaterContextWrapper(super.n(), this);
            this.contextChecked = y5.a_2.a(super.n());
        }
    }

    @Override
    public final Context n() {
        // With no base context and contextChecked false, return null rather than build a wrapper;
        // otherwise the same wrapper is returned every time.
        if (super.n() == null && !this.contextChecked) {
            return null;
        }
        inject();
        return this.fragmentContext;
    }
}
