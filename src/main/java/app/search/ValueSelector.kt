/*
 * Returns whatever value() gives for the given Element.
 */
package app.search

import model.Element

object ValueSelector {
    fun selectValue(item: Element): Any? {
        return item.value()
    }
}
