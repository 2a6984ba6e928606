/*
 * Drives six sync steps in a fixed order against the repository's api and db. The first three
 * fetch live, movie and series category lists and save them through saveCategories with a type
 * tag. The last three hand channels, movies and series to a saver inside the matching DAO's
 * withTransaction block. Each step runs in its own run block with its own start time, and the
 * steps share only the totalTime and errors counters. The scope argument is used only for logDebug
 * calls.
 */
package app.repository

import app.converters.logDebug
import kotlinx.coroutines.CoroutineScope

/**
 * Synchronizes playlist data (categories, channels, movies, series) from the upstream API into
 * the local database.
 *
 * Each step pulls one resource type, persists it, and logs the elapsed time. A failure in one
 * step does not abort the rest: errors are counted and their stack traces printed, and the
 * result is [SyncRepository.SyncStatus.COMPLETED] only when no step failed.
 */
class PlaylistSync(private val repository: SyncRepository) {

    /**
     * Any nonzero error count yields COMPLETED_WITH_ERROR: if only the movies step fails, the
     * other five still persist their data, and the method still returns COMPLETED_WITH_ERROR.
     */
    suspend fun sync(scope: CoroutineScope): SyncRepository.SyncStatus {
        // Sum of the durations of the steps that succeeded
        var totalTime = 0L
        // Incremented once per step whose try block throws; a step that gets null data does not
        // count as an error.
        var errors = 0

        run {
            val start = System.currentTimeMillis()
            try {
                val response = repository.api.liveCategories()
                // If data is null, nothing is saved, yet the step still logs its time and counts
                // as a success.
                response.data?.let { repository.saveCategories(it, "live") }
                val elapsed = System.currentTimeMillis() - start
                logDebug(scope, "Took ${elapsed.toDouble() / 1000} seconds to update live categories")
                totalTime += elapsed
            } catch (e: Exception) {
                // A failed step's elapsed time is never added, so when a step throws, the logged
                // total is less than the wall time.
                errors++
                e.printStackTrace()
            }
        }

        run {
            val start = System.currentTimeMillis()
            try {
                val response = repository.api.movieCategories()
                response.data?.let { repository.saveCategories(it, "movie") }
                val elapsed = System.currentTimeMillis() - start
                logDebug(scope, "Took ${elapsed.toDouble() / 1000} seconds to update movie categories")
                totalTime += elapsed
            } catch (e: Exception) {
                errors++
                e.printStackTrace()
            }
        }

        run {
            val start = System.currentTimeMillis()
            try {
                val response = repository.api.seriesCategories()
                response.data?.let { repository.saveCategories(it, "series") }
                val elapsed = System.currentTimeMillis() - start
                logDebug(scope, "Took ${elapsed.toDouble() / 1000} seconds to update series categories")
                totalTime += elapsed
            } catch (e: Exception) {
                errors++
                e.printStackTrace()
            }
        }

        run {
            val start = System.currentTimeMillis()
            try {
                val response = repository.api.liveStreams()
                // With null data this logs "Got null channels", and ChannelSaver then leaves the
                // table unchanged.
                logDebug(scope, "Got ${response.data?.size} channels. Updating database")
                // The saver's stale-id deletes and its insertAll both run inside a single
                // withTransaction block on the channel DAO.
                repository.db.channelDao().withTransaction {
                    ChannelSaver(response, repository).save()
                }
                val elapsed = System.currentTimeMillis() - start
                logDebug(scope, "Took ${elapsed.toDouble() / 1000} seconds to update channels")
                totalTime += elapsed
            } catch (e: Exception) {
                errors++
                e.printStackTrace()
            }
        }

        run {
            val start = System.currentTimeMillis()
            try {
                val response = repository.api.movies()
                repository.db.movieDao().withTransaction {
                    MovieSaver(response, repository).save()
                }
                val elapsed = System.currentTimeMillis() - start
                logDebug(scope, "Took ${elapsed.toDouble() / 1000} seconds to update movies")
                totalTime += elapsed
            } catch (e: Exception) {
                errors++
                e.printStackTrace()
            }
        }

        run {
            val start = System.currentTimeMillis()
            try {
                val response = repository.api.series()
                // Series follow the same pattern, but SeriesSaver matches rows by seriesId instead
                // of streamId.
                repository.db.seriesDao().withTransaction {
                    SeriesSaver(response, repository).save()
                }
                val elapsed = System.currentTimeMillis() - start
                logDebug(scope, "Took ${elapsed.toDouble() / 1000} seconds to update series")
                totalTime += elapsed
            } catch (e: Exception) {
                errors++
                e.printStackTrace()
            }
        }

        // Example: if three steps take 1200, 800 and 3000 ms and the rest fail, this logs 5.0
        // seconds in total.
        logDebug(scope, "Took ${totalTime.toDouble() / 1000} seconds to update playlist in total")
        return if (errors == 0) SyncRepository.SyncStatus.COMPLETED else SyncRepository.SyncStatus.COMPLETED_WITH_ERROR
    }
}
