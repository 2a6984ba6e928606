/*
 * Refreshes the stored program guide from an XMLTV source. sync points the API client either at
 * the given url or at a URL built from the decrypted base plus the user's credentials. It then
 * deletes programs older than two days and streams parsed programs into the database inside one
 * transaction. ProgramParser buffers the programs and inserts them in batches of 5000, reporting
 * the running count to onProgress after each item.
 */
package app.repository

import app.channel.ProgramDao
import app.converters.logDebug
import app.xmltv.XmltvSource
import com.welbera.dataprovider.models.Program
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import org.joda.time.DateTime

class ProgramSync(private val url: String, private val repo: SyncRepository, private val onProgress: (Int)->Unit) {

    private class ProgramParser(private val source: XmltvSource, private val startTime: Long, private val onProgress: (Int) -> Unit, private val programDao: ProgramDao, private val repo: SyncRepository) {
        suspend fun parse(coroutineScope: CoroutineScope) {
            val programs = ArrayList<Program>()
            var count = 0
            source.parse(coroutineScope).consumeEach {
                programs.add(it)
                // Flushes each time the buffer reaches 5000, e.g. after items 5000 and 10000;
                // clearing lets the same list collect the next batch.
                if (programs.size % 5000 == 0) {
                    programDao.insertAll(programs)
                    programs.clear()
                }
                count++
                onProgress(count)
            }
            // Save the last, incomplete batch
            if (programs.isNotEmpty()) {
                programDao.insertAll(programs)
                programs.clear()
            }
            // startTime is taken in sync before the pruning delete, so the elapsed seconds include
            // that delete.
            logDebug(programDao, "Took ${(System.currentTimeMillis() - startTime) / 1000} seconds to parse and save $count Program items")
            val dbCount = repo.database.programDao().countPrograms()
            logDebug(programDao, "Total Items in Database $dbCount")
        }
    }

    suspend fun CoroutineScope.sync() {
        if (url.isNotEmpty()) {
            repo.apiClient.baseUrl = url.removeSuffix("/")
        } else {
            // This local url shadows the constructor property, which is empty in this branch.
            val url = repo.xApi.crypto.decryptUrl(repo.xApi.encryptedUrl).removeSuffix("/")
            val username = repo.settings.user?.username ?: ""
            val password = repo.settings.user?.password ?: ""
            // Missing credentials become empty strings in the query.
            repo.apiClient.baseUrl = (url + "/xmltv.php?username=$username&password=$password").removeSuffix("/")
        }
        val source = repo.apiClient.createDataSource()
        val startTime = System.currentTimeMillis()
        // The cutoff is two days before now and is applied before, and outside, the transaction
        // below.
        repo.database.programDao().deleteOlderThan(DateTime.now().minusDays(2).millis)
        with(repo.database.programDao()) {
            val programParser = ProgramParser(source, startTime, onProgress, this, repo)
            // Every insert made by parse happens inside this block, and parsing runs in the scope
            // that sync extends.
            withTransaction {
                programParser.parse(this@sync)
            }
        }
    }
}
