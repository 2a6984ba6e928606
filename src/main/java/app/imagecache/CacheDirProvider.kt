/*
 * Supplies the app cache directory from Utils whenever invoked as a function.
 */
package app.imagecache

import android.content.Context
import imageutil.Utils
import java.io.File

class CacheDirProvider(private val context: Context) : () -> File {

	override fun invoke(): File {
		return Utils.getCacheDirectory(context)
	}
}
