/*
 * Lazily builds the single AppComponent from an AppContainer around the supplier's application,
 * using double-checked locking on a volatile field so concurrent first calls create it only once.
 */
package inject;

import app.di.AppComponent;
import app.di.HiltApp;
import app.di.modules.AppContainer;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;

public final class ApplicationComponentManager implements GeneratedComponentManager<Object> {
    public volatile AppComponent component;
    public final Object lock = new Object();
    public final ComponentSupplier holder;

    public ApplicationComponentManager(HiltApp.Supplier supplier) {
        this.holder = supplier;
    }

    @Override
    public final Object generatedComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    // This cast always holds, since holder is final and only set from the
                    // constructor's HiltApp.Supplier.
                    HiltApp.Supplier supplier = (HiltApp.Supplier) this.holder;
                    AppContainer contextModule = new AppContainer(supplier.application);
                    this.component = new AppComponent(contextModule);
                }
            }
        }
        return this.component;
    }
}
