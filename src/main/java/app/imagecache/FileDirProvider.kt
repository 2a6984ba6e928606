/*
 * Returns Utils.getCacheDirectory for the given context each time it is invoked.
 */
package app.imagecache

import android.content.Context
import imageutil.Utils
import java.io.File

class FileDirProvider(private val context: Context) : () -> File {

	override fun invoke(): File {
		return Utils.getCacheDirectory(context)
	}
}
