/*
 * An abstract activity base that lazily creates one component manager and forwards e() to it. j()
 * wraps the default result with a factory looked up for this activity. In onCreate, when the
 * application implements F5.b_2, it fetches a retained holder by class-name key, stores it in
 * viewModel, and fills its h if empty. onDestroy clears h again.
 */
package app.startup

import android.os.Bundle
import app.main.BaseActivity
import o0.q0_2

abstract class InjectableActivity : BaseActivity(), F5.b_2 {
    var viewModel: C5.g_2? = null

    @Volatile
    var activityComponentManager: C5.a_2? = null

    val componentManagerLock = Any()

    var injected: Boolean = false

    init {
        u(InjectionListener(this))
    }

    fun componentManager(): C5.a_2 {
        // Double-checked locking: the lock lets only one thread create the manager, and @Volatile
        // makes the assignment visible to threads that skip the lock.
        if (activityComponentManager == null) {
            synchronized(componentManagerLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = C5.a_2(this)
                }
            }
        }
        return activityComponentManager!!
    }

    final override fun e(): Any {
        return componentManager().e()
    }

    final override fun j(): q0_2.b_2 {
        val supplier = super.j()
        val factoryFactory = (N7.b_2.g(this, B5.a_2.a_3::class.java) as B5.a_2.a_3).a()
        val builder = factoryFactory.b
        val keys = factoryFactory.a
        return B5.b_2(keys, supplier, builder)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (application is F5.b_2) {
            val retainedManager = componentManager().k
            val owner = retainedManager.h
            val factory = C5.b_2(retainedManager.i)
            val store = owner.o()
            val extras = owner.k()
            val provider = p0.e_2(store, factory, extras)
            val modelClass = C5.c_2.b_2::class
            // qualifiedName is null for local and anonymous classes, which cannot form a key.
            val className = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key follows the androidx default ViewModel key format, so every lookup for this
            // class resolves to the same stored entry.
            val holder = (provider.a("androidx.lifecycle.ViewModelProvider.DefaultKey:$className", modelClass) as C5.c_2.b_2).c
            viewModel = holder
            // A holder retained from an earlier activity instance keeps its existing h.
            if (holder.h == null) {
                holder.h = k()
            }
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Drops the value assigned in onCreate so the retained holder no longer holds it after
        // this activity is gone.
        viewModel?.let { it.h = null }
    }
}
