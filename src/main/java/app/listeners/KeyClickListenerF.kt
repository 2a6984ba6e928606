/*
 * Click listener that forwards every clicked view unchanged to the wrapped KeyPressHandler through
 * its call method.
 */
package app.listeners

import android.view.View
import common.Empty
import functions.Callback
import keyboard.KeyPressHandler

class KeyClickListenerF(
  callback: KeyPressHandler,
  private val kind: Int
) : View.OnClickListener {
  private val callback: Callback<View, Empty> = callback

  override fun onClick(v: View) {
    callback.call(v)
  }
}
