/*
 * Implements SyncLock by forwarding lock and unlock to one ReentrantLock, so the owning thread may
 * lock again and must unlock as often as it locked.
 */
package app.sync

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class ReentrantLockWrapper(@Suppress("UNUSED_PARAMETER") flags: Int) : SyncLock {
    @JvmField
    val lock: Lock = ReentrantLock()

    override fun lock() {
        lock.lock()
    }

    final override fun unlock() {
        lock.unlock()
    }
}
