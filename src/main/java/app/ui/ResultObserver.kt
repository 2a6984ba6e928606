/*
 * Observes lifecycle owners and, for each non-null owner, adds a ViewBindingProperty.Listener for
 * this property to its lifecycle.
 */
package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class ResultObserver(val owner: ViewBindingProperty<*>) : Observer<LifecycleOwner?> {
  override fun onChanged(lifecycleOwner: LifecycleOwner?) {
    lifecycleOwner?.lifecycle?.addObserver(ViewBindingProperty.Listener(owner))
  }
}
