package ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import coil.size.Size
import coil.transform.Transformation

/** Darkens the main-screen backdrop; more so while a backdrop item is shown over it. */
class DrawableTint(private val context: Context, private val hasData: Boolean) : Transformation {
    /**
     * The key includes hasData so the two tints are cached apart.
     */
    override val cacheKey: String = "DrawableTint($hasData)"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // The copy is mutable, so drawing leaves input untouched.
        val output = input.copy(Bitmap.Config.ARGB_8888, true)
        // 176/255 alpha is about 69% black; 96/255 is about 38%.
        Canvas(output).drawColor(if (hasData) Color.argb(176, 0, 0, 0) else Color.argb(96, 0, 0, 0))
        return output
    }
}
