/*
 * Tracks a start/stop token for each running work key, and every access to the shared map happens
 * under one lock.
 */
package app.work

import app.work.model.WorkKey

class WorkStore {
    val lock = Any()
    val runningWork = LinkedHashMap<WorkKey, StartStopToken>()

    fun contains(id: WorkKey): Boolean =
        synchronized(lock) {
            runningWork.containsKey(id)
        }

    fun remove(id: WorkKey): StartStopToken? =
        synchronized(lock) {
            runningWork.remove(id)
        }

    fun getOrCreate(id: WorkKey): StartStopToken =
        synchronized(lock) {
            // Repeated calls with the same key return the same token until that key is removed.
            runningWork.getOrPut(id) {
                StartStopToken(id)
            }
        }

    fun removeByWorkSpecId(workSpecId: String): List<StartStopToken> {
        synchronized(lock) {
            val startStopTokens = mutableMapOf<WorkKey, StartStopToken>()
            for ((key, value) in runningWork) {
                if (key.workSpecId == workSpecId) {
                    startStopTokens.put(key, value)
                }
            }
            // Matches are removed in a second pass because removing entries while iterating would
            // break the map's iterator.
            for (key in startStopTokens.keys) {
                runningWork.remove(key)
            }
            return startStopTokens.values.toList()
        }
    }
}
