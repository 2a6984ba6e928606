/*
 * Wraps an app's Resources so colors and drawables can be replaced at run time from a theme
 * manifest held in themeData. A color lookup turns the resource id into its entry name and looks
 * that name up in the manifest's colors. If the name is absent, the packaged value is returned,
 * and resolveColor sends every internal color read through these overrides. A drawable lookup
 * first tries a manifest drawable, which is either an image file under the manifest's base path or
 * a parsed color. It then rebuilds a fixed set of backgrounds from packaged shapes recolored with
 * resolved colors, loading those shapes from the wrapped original so building them does not
 * re-enter these overrides.
 */
package app.theme.resources

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.welbera.androidiptv.R
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import app.converters.AppConfig
import app.ui.setColorAndStroke
import app.ui.setGradientColors
import com.welbera.dataprovider.models.ThemeManifest
import java.io.File

/**
 * Shares the wrapped instance's assets, metrics and configuration, so ids resolve the same way;
 * only the overridden getters change what comes back.
 */
class ThemeResources(private val original: Resources) : Resources(original.assets, original.displayMetrics, original.configuration) {

    /**
     * Read afresh on every color and drawable lookup; while it is null, every lookup returns the
     * packaged resource. Changing it affects only later lookups, not drawables or colors already
     * handed out.
     */
    var themeData: AppConfig? = null

    /**
     * Builds the focused look used by two of the state lists below. The packaged
     * menu_item_background is the bottom layer, then a semi-transparent gray (ARGB with alpha
     * 0x99), then the given drawable, because LayerDrawable draws its first layer first.
     */
    private fun createLayeredDrawable(drawable: Drawable, theme: Theme?): LayerDrawable {
        val background = ResourcesCompat.getDrawable(original, R.drawable.menu_item_background, theme)
        val dimmerColor = Color.parseColor("#99CCCCCC")
        val dimmer = ColorDrawable(dimmerColor)
        val content = LayerDrawable(arrayOf(dimmer, drawable))
        return LayerDrawable(arrayOf(background, content))
    }

    /**
     * On API 23 and later, ResourcesCompat.getColor calls back into this object's getColor(id,
     * theme); older releases use the one-argument override and ignore the theme. Either way the
     * manifest color override is applied.
     */
    private fun resolveColor(id: Int, theme: Theme?): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ResourcesCompat.getColor(this, id, theme)
        } else {
            @Suppress("DEPRECATION")
            getColor(id)
        }
    }

    /**
     * Prefers the manifest from settings and falls back to the default one; returns null when
     * themeData is null or neither manifest is set.
     */
    private fun getManifest(): ThemeManifest? {
        return themeData?.let { it.settings.manifest ?: it.defaultManifest }
    }

    /**
     * Matches by entry name, not by numeric id, so a manifest key such as menu_item_focus
     * overrides the color of that name. getResourceEntryName throws NotFoundException for an
     * unknown id.
     */
    override fun getColor(id: Int): Int {
        val name = getResourceEntryName(id)
        return getManifest()?.colors?.get(name) ?: super.getColor(id)
    }

    /**
     * Only menu_item_text_color gets a real state list. Any other id collapses to one color for
     * all states, read through resolveColor so manifest overrides still apply.
     */
    override fun getColorStateList(id: Int, theme: Theme?): ColorStateList {
        getResourceEntryName(id)
        return if (id == R.color.menu_item_text_color) {
            val menuItemFocus = resolveColor(R.color.menu_item_focus, theme)
            val menuItemText = resolveColor(2131099696, theme)

            // Build specific states and color arrays
            val states = arrayOf(
                    intArrayOf(android.R.attr.state_focused),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf() // Default/base state
            )

            // ColorStateList takes the first spec that matches the view's state, so the empty spec
            // must stay last as the default. A focused view gets menuItemFocus, and a view in none
            // of the three states gets menuItemText.
            val colors = intArrayOf(
                    menuItemFocus,  // for state_focused
                    menuItemFocus,  // for state_pressed
                    menuItemFocus,  // for state_selected
                    menuItemText,   // for base state
            )

            // Create and return the ColorStateList
            ColorStateList(states, colors)
        } else {
            return ColorStateList.valueOf(resolveColor(id, theme))
        }
    }


    /**
     * Resolution order is manifest drawable, then a per-id rebuild, then the packaged drawable. A
     * manifest entry whose type is neither IMAGE nor COLOR falls through to the rebuild step.
     */
    override fun getDrawable(id: Int, theme: Theme?): Drawable? {
        val name = getResourceEntryName(id)

        // 1. Try to find override from themeData
        val themeItem = getManifest()?.drawables?.get(name)
        if (themeItem != null) {
            when (themeItem.type) {
                ThemeManifest.DrawableItem.Type.IMAGE -> {
                    val baseDir = getManifest()?.basePath
                    // The value is a file name relative to the manifest basePath; for example,
                    // basePath themes/x and value bg.png give themes/x/bg.png.
                    val file = "$baseDir/${themeItem.value as String?}"
                    if (File(file).exists()) {
                        val bitmap = BitmapFactory.decodeFile(file)
                        // rounded_background is resized to exactly 800x488 pixels with filtering,
                        // whatever the image's own size or aspect ratio; every other id keeps the
                        // decoded size.
                        if (id == R.drawable.rounded_background) {
                            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 800, 488, true)
                            return BitmapDrawable(this, scaledBitmap)
                        }
                        return BitmapDrawable(this, bitmap)
                    }
                    // When the named image file does not exist, the packaged drawable for the same
                    // id is used instead, recolored with the menu gradient colors, whatever the
                    // id.
                    val drawable = ResourcesCompat.getDrawable(original, id, theme)?.apply {
                        val startColor = resolveColor(R.color.menu_gradient_start, theme)
                        val middleColor = resolveColor(R.color.menu_gradient_middle, theme)
                        val endColor = resolveColor(R.color.menu_gradient_start, theme)

                        setGradientColors(this, startColor, middleColor, endColor)
                    }

                    return drawable
                }
                ThemeManifest.DrawableItem.Type.COLOR -> {
                    // A missing value gives white. "#FF0000" gives opaque red, and a string
                    // Color.parseColor cannot read throws IllegalArgumentException.
                    val color = themeItem.value?.toString()?.let { Color.parseColor(it) } ?: Color.WHITE
                    return ColorDrawable(color)
                }
                else -> {}
            }
        }

        // 2. Fallback to original drawable with color overrides if needed
        when (id) {
            // Recolors the packaged gradient with the resolved menu gradient colors, so manifest
            // color overrides reach it even without a manifest drawable for this id.
            R.drawable.rounded_background -> {
                val startColor = resolveColor(R.color.menu_gradient_start, theme)
                val middleColor = resolveColor(R.color.menu_gradient_middle, theme)
                val endColor = resolveColor(R.color.menu_gradient_start, theme)

                val drawable = ResourcesCompat.getDrawable(original, id, theme)?.apply {
                    setGradientColors(this, startColor, middleColor, endColor)
                }

                return drawable
            }

            // Builds a focus/default state list from two packaged shapes. Each shape gets its
            // fill, its stroke color and a pixel size from a packaged dimension through
            // setColorAndStroke.
            2131230851 -> {
                val fillUnfocused = resolveColor(2131099695, theme)
                val strokeUnfocused = resolveColor(2131100510, theme)
                val fillFocused = resolveColor(R.color.menu_border_unfocused, theme)
                val strokeFocused = resolveColor(2131099673, theme)

                val bgUnfocused = ResourcesCompat.getDrawable(original, 2131230846, theme)?.apply {
                    setColorAndStroke(this, fillUnfocused, strokeUnfocused, original.getDimensionPixelSize(2131166782))
                }
                val bgFocused = ResourcesCompat.getDrawable(original, 2131230845, theme)?.apply {
                    setColorAndStroke(this, fillFocused, strokeFocused, original.getDimensionPixelSize(2131166782))
                }

                // The focused spec is added before the empty one because StateListDrawable uses
                // the first match; if the order were reversed, the default would win in every
                // state.
                return StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_focused), bgFocused)
                    addState(intArrayOf(), bgUnfocused)
                }
            }

            2131230969 -> {
                val fillUnfocused = resolveColor(2131100510, theme)
                val strokeUnfocused = resolveColor(2131100510, theme)
                val fillFocused = resolveColor(R.color.menu_border_unfocused, theme)
                val strokeFocused = resolveColor(2131099673, theme)

                val bgFocused = ResourcesCompat.getDrawable(original, 2131230970, theme)?.apply {
                    setColorAndStroke(this, fillFocused, strokeFocused, original.getDimensionPixelSize(2131166782))
                }
                val bgUnfocused = ResourcesCompat.getDrawable(original, 2131230971, theme)?.apply {
                    setColorAndStroke(this, fillUnfocused, strokeUnfocused, original.getDimensionPixelSize(2131166782))
                }

                return StateListDrawable().apply {
                    // Here the focused shape is drawn over the dimmed menu item background; if
                    // that shape fails to load, the focused state gets no drawable.
                    addState(intArrayOf(android.R.attr.state_focused), if (bgFocused != null) createLayeredDrawable(bgFocused, theme) else null)
                    addState(intArrayOf(), bgUnfocused)
                }
            }

            2131231087 -> {
                val fillUnfocused = resolveColor(2131099683, theme)
                val strokeUnfocused = resolveColor(2131099695, theme)
                val fillFocused = resolveColor(2131099683, theme)
                val strokeFocused = resolveColor(R.color.menu_border_unfocused, theme)

                val bgFocused = ResourcesCompat.getDrawable(original, 2131231085, theme)?.apply {
                    setColorAndStroke(this, fillFocused, strokeFocused, original.getDimensionPixelSize(2131166982))
                }
                val bgUnfocused = ResourcesCompat.getDrawable(original, 2131231086, theme)?.apply {
                    setColorAndStroke(this, fillUnfocused, strokeUnfocused, original.getDimensionPixelSize(2131166982))
                }

                return StateListDrawable().apply {
                    // Same layering as the previous case, but both shapes use a different packaged
                    // dimension for their pixel size.
                    addState(intArrayOf(android.R.attr.state_focused), if (bgFocused != null) createLayeredDrawable(bgFocused, theme) else null)
                    addState(intArrayOf(), bgUnfocused)
                }
            }

            R.drawable.item_selected_fg_toggle -> {
                // The cast requires the packaged resource to be a layer list. Only the layer with
                // id item_separator is tinted, and if that layer is missing, the drawable is
                // returned unchanged.
                return (ResourcesCompat.getDrawable(original, R.drawable.item_selected_fg_toggle, theme) as LayerDrawable).apply {
                    findDrawableByLayerId(R.id.item_separator)?.let {
                        DrawableCompat.setTint(it, resolveColor(R.color.menu_border_unfocused, theme))
                    }
                }
            }

            // Same focus/default pattern as above, with another packaged dimension for the pixel
            // size and no dimmed background.
            2131230852 -> {
                val fillUnfocused = resolveColor(2131099695, theme)
                val strokeUnfocused = resolveColor(2131100510, theme)
                val fillFocused = resolveColor(R.color.menu_border_unfocused, theme)
                val strokeFocused = resolveColor(2131100510, theme)

                val bgUnfocused = ResourcesCompat.getDrawable(original, 2131230854, theme)?.apply {
                    setColorAndStroke(this, fillUnfocused, strokeUnfocused, original.getDimensionPixelSize(2131165305))
                }
                val bgFocused = ResourcesCompat.getDrawable(original, 2131230853, theme)?.apply {
                    setColorAndStroke(this, fillFocused, strokeFocused, original.getDimensionPixelSize(2131165305))
                }

                return StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_focused), bgFocused)
                    addState(intArrayOf(), bgUnfocused)
                }
            }

            2131230864 -> {
                val fillUnfocused = resolveColor(2131100507, theme)
                val strokeUnfocused = resolveColor(2131099673, theme)
                val fillFocused = resolveColor(2131100506, theme)
                val strokeFocused = resolveColor(2131099673, theme)

                val bgUnfocused = ResourcesCompat.getDrawable(original, 2131230866, theme)?.apply {
                    setColorAndStroke(this, fillUnfocused, strokeUnfocused, original.getDimensionPixelSize(2131165305))
                }
                val bgFocused = ResourcesCompat.getDrawable(original, 2131230865, theme)?.apply {
                    setColorAndStroke(this, fillFocused, strokeFocused, original.getDimensionPixelSize(2131165305))
                }

                return StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_focused), bgFocused)
                    addState(intArrayOf(), bgUnfocused)
                }
            }

            2131231022 -> {
                // Same gradient recolor as rounded_background, without any scaling.
                val drawable = ResourcesCompat.getDrawable(original, 2131231022, theme)?.apply {
                    val startColor = resolveColor(R.color.menu_gradient_start, theme)
                    val middleColor = resolveColor(R.color.menu_gradient_middle, theme)
                    val endColor = resolveColor(R.color.menu_gradient_start, theme)

                    setGradientColors(this, startColor, middleColor, endColor)
                }

                return drawable
            }

            2131231089 -> {
                val drawable = ResourcesCompat.getDrawable(original, 2131231089, theme)?.apply {
                    val startColor = resolveColor(R.color.menu_gradient_start, theme)
                    val middleColor = resolveColor(R.color.menu_gradient_middle, theme)
                    val endColor = resolveColor(R.color.menu_gradient_start, theme)

                    setGradientColors(this, startColor, middleColor, endColor)
                }

                return drawable
            }

            else -> {
                // Ids with no rebuild rule come straight from the original resources, so the
                // manifest affects them only through the first step.
                return ResourcesCompat.getDrawable(original, id, theme)
            }
        }
    }

    /**
     * Theme-aware counterpart of getColor(id), reached from resolveColor on API 23 and later; the
     * same name lookup applies.
     */
    override fun getColor(id: Int, theme: Theme?): Int {
        val name = getResourceEntryName(id)
        return getManifest()?.colors?.get(name) ?: super.getColor(id, theme)
    }

    /**
     * Sends the one-argument form through the override above with no theme, so both overloads
     * follow the same rules.
     */
    override fun getDrawable(id: Int): Drawable? = getDrawable(id, null)
}
