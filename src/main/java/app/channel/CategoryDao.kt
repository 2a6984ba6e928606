package app.channel

import androidx.room.RoomDatabase
import com.welbera.dataprovider.models.Category
import kotlinx.coroutines.flow.Flow

/**
 * DAO for categories (the Kotlin form of CategoryDao.java), keyed by categoryId and categoryType.
 * The Flow returns deliver results as a stream rather than through a continuation.
 */
abstract class CategoryDao(database: RoomDatabase) : BaseDao<Category>(database) {
    abstract fun getCategoriesByType(type: String): Flow<List<Category>>

    /** Unlocked categories of one type. */
    abstract fun getUnlockedCategories(type: String): Flow<List<Category>>

    /** Live categories that have catch-up (tv archive) channels. */
    abstract fun getCatchupCategories(): Flow<List<Category>>

    abstract fun getUnlockedCatchupCategories(): Flow<List<Category>>

    /** Live categories that have at least one channel. */
    abstract fun getLiveCategoriesWithChannels(): Flow<List<Category>>

    /**
     * Returns ids only. Pass the same type to deleteCategories, since a category is identified by
     * its id and categoryType together.
     */
    abstract suspend fun getCategoryIds(type: String): List<Int>

    abstract suspend fun deleteCategories(categoryIds: List<Int>, type: String)

    /** Writes the category back by key (an update: the lock toggle saves the flipped flag here). */
    abstract override suspend fun delete(item: Category)
}
