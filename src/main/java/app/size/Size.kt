/*
 * Holds a width and height as Dimensions. UNBOUNDED leaves both undefined.
 */
package app.size

data class Size(val width: Dimension, val height: Dimension) {

    companion object {
        val UNBOUNDED = Size(Dimension.Undefined, Dimension.Undefined)
    }

}
