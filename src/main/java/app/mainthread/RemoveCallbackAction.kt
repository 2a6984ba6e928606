/*
 * When invoked, cancels a runnable still queued on the context's handler and ignores the throwable
 * argument.
 */
package app.mainthread

import s6.Callback

class RemoveCallbackAction(private val handler: HandlerContext, private val callback: Runnable) :
    Callback<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        handler.handler.removeCallbacks(callback)
    }
}
