/*
 * Runnable whose action depends on kind: 0 hides a binding's txtInfo, 1 executes a pending task,
 * and any other kind passes a player bridge's callback instance to each of its listeners.
 */
package app.listeners

import android.view.View
import app.binding.ControllerBinding
import player.PlayerBridge
import tasks.PendingTask

class DeferredViewAction(private val kind: Int, private val target: Any) : Runnable {

  // The float argument is not used
  constructor(owner: PlayerBridge, value: Float) : this(2, owner)

  override fun run() {
    when (kind) {
      0 -> {
        // The target must match the kind, or this cast throws ClassCastException.
        val binding = target as ControllerBinding
        binding.txtInfo.visibility = View.GONE
      }
      1 -> {
        val activity = target as PendingTask
        activity.execute()
      }
      else -> {
        // This branch also covers the kind 2 that the secondary constructor passes.
        val owner = target as PlayerBridge
        val snapshot = owner.callbacks
        for (listener in snapshot.listeners) {
          listener.handleInstance(snapshot.instance)
        }
      }
    }
  }
}
