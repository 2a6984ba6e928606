/*
 * True only when e() returns null; Java callers see it under class c_2.
 */
@file:JvmName("c_2")

package V6

import I6.P_2

fun P_2.a(): Boolean = e() == null
