/*
 * Provides extension helpers that recolour drawables and create a view-binding delegate for
 * fragments. Both colour setters recurse through every layer of a LayerDrawable, so nested layer
 * lists get the same change, and apply the colours only on GradientDrawable leaves.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun Drawable.setColorAndStroke(color: Int, strokeColor: Int, strokeWidth: Int) {
        if (this is LayerDrawable) {
            for (j in 0 until this.numberOfLayers) {
                // getDrawable is asserted non-null, so a layer without a drawable throws.
                this.getDrawable(j)!!.setColorAndStroke(color, strokeColor, strokeWidth)
            }
            return
        }
        if (this !is GradientDrawable) TODO("Other drawables not implemented yet")
        // The fill becomes a single-colour state list, so it is the same in every view state.
        this.color = ColorStateList.valueOf(color)
        this.setStroke(strokeWidth, strokeColor)
    }

    fun Drawable.setGradientColors(color1: Int, color2: Int, color3: Int) {
        if (this is LayerDrawable) {
            for (j in 0 until this.numberOfLayers) {
                this.getDrawable(j)!!.setGradientColors(color1, color2, color3)
            }
            return
        }
        if (this !is GradientDrawable) TODO("Other drawables not implemented yet")
        // The three colours are spread evenly across the gradient, from start through centre to
        // end.
        this.colors = intArrayOf(color1, color2, color3)
    }

    /**
     * Returns a ViewBindingProperty built from this fragment and the factory that turns a View
     * into the binding.
     */
    inline fun <reified T : ViewBinding> Fragment.viewBinding(noinline viewBindingFactory: (View) -> T) =
        ViewBindingProperty(this, viewBindingFactory)
