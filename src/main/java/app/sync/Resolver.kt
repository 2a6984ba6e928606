/*
 * resolve returns the receiver's value(), whatever PropertyRef is passed.
 */
package app.sync

import app.reflect.PropertyRef

fun <T : Any> Resolvable<T>.resolve(@Suppress("UNUSED_PARAMETER") p: PropertyRef): T {
    return value()
}
