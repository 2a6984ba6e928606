/*
 * Builds name-keyed lookups over the members that a exposes through H(), A() and n(), keeping only
 * those the predicate b accepts, and serves them through the b_2 methods. H() members must also
 * pass c and are grouped into lists, since several may share a name. A() and n() members are keyed
 * one per name. The maps are filled once at construction, while a() and d() rescan a on every
 * call.
 */
package V6

import Y6.g_2
import Y6.j_2
import Y6.n_2
import Y6.p_2
import Y6.q_2
import Y6.v
import f6.u_2
import h7.f_2

class a_2(
    jClass: g_2,
    val b: (p_2) -> Boolean,
) : b_2 {

    val a: g_2 = jClass

    // accepted members, except toString, hashCode and equals(java.lang.Object) declared on an interface
    val c: (q_2) -> Boolean = { m ->
        b.invoke(m) && !(m.o().a.isInterface && when (m.name.c()) {
            "toString" -> m.i().isEmpty()
            "hashCode" -> m.i().isEmpty()
            "equals" -> {
                // param is null when i() has zero or several entries or either cast fails, and in
                // that case equals is kept.
                val param = m.i().singleOrNull()?.type
                    ?.let { it as? j_2 }
                    ?.let { it.e() as? g_2 }
                // Only an equals whose single parameter type reports "java.lang.Object" is
                // dropped.
                param != null && param.c().b() == "java.lang.Object"
            }
            else -> false
        })
    }

    /**
     * Property initializers run in declaration order, so c must be declared above d.
     */
    val d: Map<f_2, List<q_2>> = a.H().asSequence().filter(c)
        .groupBy { it.name }

    /**
     * With duplicate names, associateBy keeps the last member.
     */
    val e: Map<f_2, n_2> = a.A().asSequence().filter(b)
        .associateBy { it.name }

    val f: Map<f_2, v> = a.n()
        .filter(b)
        .associateBy { it.name }

    /**
     * LinkedHashSet keeps first-seen order and drops repeated names, giving the same names as
     * d.keys.
     */
    override fun a(): Set<f_2> {
        return a.H().asSequence().filter(c)
            .mapTo(LinkedHashSet()) { it.name }
    }

    override fun b(name: f_2): n_2? = e[name]

    override fun c(): Set<f_2> = f.keys

    override fun d(): Set<f_2> {
        return a.A().asSequence().filter(b)
            .mapTo(LinkedHashSet()) { it.name }
    }

    override fun e(name: f_2): v? = f[name]

    /**
     * An unknown name yields u_2.h rather than null.
     */
    override fun f(name: f_2): Collection<q_2> = d[name] ?: u_2.h
}
