/*
 * Pairs a drawable with a cached flag, giving value equality over both fields.
 */
package app.imagecache

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class DrawableEntry(drawable: BitmapDrawable, val cached: Boolean) {
	val drawable: Drawable = drawable

	override fun equals(other: Any?): Boolean {
		return if (this === other) true
		else other is DrawableEntry
				&& drawable == other.drawable && cached == other.cached
	}

	override fun hashCode(): Int {
		var result = drawable.hashCode()
		// 1231 and 1237 are the Boolean hash values, so this matches java.lang.Boolean.hashCode.
		result = 31 * result + if (cached) 1231 else 1237
		return result
	}
}
