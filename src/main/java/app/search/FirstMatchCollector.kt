/*
 * Records into a shared reference the first Member that satisfies the predicate, and reports
 * itself pending only until one is found.
 */
package app.search

import kotlin.jvm.internal.Ref
import model.Member
import traversal.Traversal

class FirstMatchCollector(
    private val result: Ref.ObjectRef<Member?>,
    private val predicate: (Member) -> Boolean
) : Traversal.Handler() {
    override fun getResult(): Any? {
        return result.element
    }

    override fun accept(current: Any?) {
        val track = current as Member
        // Later matches never replace the first one.
        if (result.element == null && predicate.invoke(track)) {
            result.element = track
        }
    }

    override fun isPending(current: Any?): Boolean {
        return result.element == null
    }
}
