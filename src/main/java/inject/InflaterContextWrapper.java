package inject;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import i0.k;

import o0.D_2;
import o0.G_2;
import o0.v;

public final class InflaterContextWrapper extends ContextWrapper {
    public LayoutInflater cachedInflater;
    public LayoutInflater inflater;

    public InflaterContextWrapper(Context context, k fragment) {
        super(context);
        context.getClass();
        D_2 observer = new D_2() {
            @Override
            public final void C(G_2 owner, v.a_2 event) {
                // Dropping both inflaters on destroy keeps them from outliving the fragment. The
                // next lookup rebuilds them from the base context.
                if (event == v.a_2.ON_DESTROY) {
                    InflaterContextWrapper.this.inflater = null;
                    InflaterContextWrapper.this.cachedInflater = null;
                }
            }
        };
        // With no inflater given, one is fetched from the base context on the first lookup.
        this.inflater = null;
        fragment.getClass();
        fragment.V.a(observer);
    }

    public InflaterContextWrapper(LayoutInflater inflater, k fragment) {
        super(inflater.getContext());
        getBaseContext().getClass();
        D_2 observer = new D_2() {
            @Override
            public final void C(G_2 owner, v.a_2 event) {
                if (event == v.a_2.ON_DESTROY) {
                    InflaterContextWrapper.this.inflater = null;
                    InflaterContextWrapper.this.cachedInflater = null;
                }
            }
        };
        this.inflater = inflater;
        fragment.getClass();
        fragment.V.a(observer);
    }

    @Override
    public final Object getSystemService(String str) {
        // Only the layout_inflater service is intercepted. Every other name goes straight to the
        // base context.
        if (!"layout_inflater".equals(str)) {
            return getBaseContext().getSystemService(str);
        }
        if (this.cachedInflater == null) {
            if (this.inflater == null) {
                this.inflater = (LayoutInflater) getBaseContext().getSystemService("layout_inflater");
            }
            // Cloning into this wrapper gives inflated views this context. The clone is cached
            // until destroy.
            this.cachedInflater = this.inflater.cloneInContext(this);
        }
        return this.cachedInflater;
    }
}
