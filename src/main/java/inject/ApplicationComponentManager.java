package inject;

import app.di.AppComponent;
import app.di.HiltApp;

public final class ApplicationComponentManager implements F5.b_2<Object> {
    public volatile AppComponent component;
    public final Object lock = new Object();
    public final ComponentSupplier holder;

    public ApplicationComponentManager(HiltApp.Supplier supplier) {
        this.holder = supplier;
    }

    @Override
    public final Object e() {
        // Double-checked locking builds one AppComponent per manager, using a context module
        // around the supplier's enclosing app.
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    HiltApp.Supplier supplier = (HiltApp.Supplier) this.holder;
                    D5.a_2 contextModule = new D5.a_2(supplier.this$0);
                    this.component = new AppComponent(contextModule);
                }
            }
        }
        return this.component;
    }
}
