/*
 * Defines the six member-lookup queries: three name sets and three per-name lookups. Its nested
 * a_2 answers every query with nothing.
 */
package V6

import Y6.n_2
import Y6.q_2
import Y6.v
import f6.u_2
import f6.w
import h7.f_2

interface b_2 {
    fun d(): Set<f_2>

    fun c(): Set<f_2>

    fun a(): Set<f_2>

    fun b(name: f_2): n_2?

    fun e(name: f_2): v?

    fun f(name: f_2): Collection<q_2>

    /**
     * Returns w.h for each name set, null for b and e, and u_2.h for f.
     */
    class a_2 : b_2 {
        override fun d(): Set<f_2> = w.h
        override fun c(): Set<f_2> = w.h
        override fun a(): Set<f_2> = w.h
        override fun b(name: f_2): n_2? = null
        override fun e(name: f_2): v? = null
        override fun f(name: f_2): Collection<q_2> = u_2.h

        companion object {
            @JvmField
            val a = a_2()
        }
    }
}
