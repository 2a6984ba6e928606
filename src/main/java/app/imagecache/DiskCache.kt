package app.imagecache

import imageutil.Utils
import java.io.File
import o8.i_2
import o8.m_2
import o8.u_2

class DiskCache(
	sink: i_2,
	fileProvider: () -> File,
	private val listener: BaseCache.CacheListener?
) : BaseCache() {
	/**
	 * Once set by close, getSink always throws.
	 */
	private var closed = false
	private val sink: i_2? = sink
	private val fileProvider: (() -> File)? = fileProvider

	override fun getListener(): BaseCache.CacheListener? {
		return listener
	}

	/**
	 * Synchronized with close so a sink is never handed out after closing has started.
	 */
	@Synchronized
	override fun getSink(): i_2 {
		if (closed) {
			throw IllegalStateException("closed")
		}
		val sink = this.sink
		// The sink is non-null from the constructor, so this branch only runs if that changes.
		if (sink == null) {
			// No source is held and there is no file to open, so this fails with a NullPointerException
			val fileSystem: u_2 = m_2.a
			fileSystem.l(null!!)
			throw NullPointerException()
		}
		return sink
	}

	@Synchronized
	override fun close() {
		// Set before closing the sink so later getSink calls fail fast.
		closed = true
		// Close errors are suppressed, so close never throws.
		sink?.let { Utils.closeQuietly(it) }
	}
}
