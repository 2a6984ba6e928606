package app.repository

import app.converters.ApiClientFactory
import app.ui.AppSettings
import com.welbera.api.XApi
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.Category
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

/** Pulls the panel's playlist (PlaylistSync) and its XMLTV guide (ProgramSync) into the database. */
class SyncRepository(val xApi: XApi, val database: DPDatabase, val settings: AppSettings, val apiClient: ApiClientFactory) {
    val api get() = xApi
    val db get() = database

    /** COMPLETED when every step of a playlist sync worked, COMPLETED_WITH_ERROR when one failed. */
    enum class SyncStatus {
        COMPLETED, COMPLETED_WITH_ERROR, FAILURE;

        /** The names MainViewModel reads them by. */
        companion object {
            val SUCCESS = COMPLETED
            val PARTIAL = COMPLETED_WITH_ERROR
        }
    }

    /**
     * coroutineScope returns only after every coroutine started in it finishes, and a failing
     * child cancels the rest.
     */
    suspend fun sync(): SyncStatus = coroutineScope { PlaylistSync(this@SyncRepository).sync(this) }

    /** Syncs the guide from [url], or from the panel's xmltv.php when it is empty; [onProgress] gets the count parsed so far. */
    suspend fun syncPrograms(url: String, onProgress: (Int) -> Unit) = coroutineScope {
        ProgramSync(url, this@SyncRepository, onProgress).run { sync() }
    }

    /**
     * Replaces the categories of one type: server order, stale ones deleted; a category already stored
     * keeps its lock and its place.
     */
    suspend fun saveCategories(categories: List<Category>, type: String) {
        val dao = database.categoryDao()
        // Read before the loop, which overwrites order and lock on the server copies.
        val stored = dao.getCategoriesByType(type).first().associateBy { it.categoryId }
        categories.forEachIndexed { index, category ->
            category.categoryType = type
            // A stored category keeps its order, and a new one takes its server index: the third
            // item, if new, gets 2.
            category.categoryOrder = stored[category.categoryId]?.categoryOrder ?: index
            category.locked = stored[category.categoryId]?.locked ?: false
        }
        // Ids stored for this type but missing from the server list are deleted, 900 per
        // statement.
        val stale = dao.getCategoryIds(type) - categories.map { it.categoryId }.toSet()
        stale.chunked().forEach { dao.deleteCategories(it, type) }
        dao.insertAll(categories)
    }
}
