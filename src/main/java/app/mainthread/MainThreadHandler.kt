/*
 * Builds an asynchronous Handler for a looper, whose messages sync barriers do not hold back. It
 * also wraps one such handler for the main looper in a HandlerContext.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Stays null if creating the handler or its context throws.
 */
private val mainDispatcher: HandlerDispatcher? =
    runCatching { HandlerContext(createHandler(Looper.getMainLooper())) }.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

fun createHandler(looper: Looper): Handler = when {
    Build.VERSION.SDK_INT >= 28 -> {
        val methodToInvoke = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        // createAsync is static, so the receiver passed is null.
        methodToInvoke(null, looper) as Handler
    }
    else -> try {
        val constructor =
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        // The trailing true marks the handler as async.
        constructor.newInstance(looper, null, true)
    } catch (e: NoSuchMethodException) {
        // Hidden constructor absent. Fall back to non-async constructor.
        Handler(looper)
    }
}
