package app.channel

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import kotlinx.coroutines.flow.Flow

/**
 * DAO for Channel rows (the Kotlin form of ChannelDao2.java). Rows read back carry is_favorite.
 */
abstract class ChannelDao2(database: RoomDatabase) : BaseDao<Channel>(database) {
    /** Raw query over Channel; columns it leaves out keep their defaults. */
    abstract fun queryChannels(query: SupportSQLiteQuery): List<ChannelResult>

    /**
     * A paged source for adapters; observeChannelsByCategory gives the same category as one full
     * list.
     */
    abstract fun selectChannelsByCategory(categoryId: Int): PagingSource<Int, ChannelResult>

    abstract suspend fun getStreamIdsByCategory(categoryId: Int): List<Int>

    abstract fun observeChannelsByCategory(categoryId: Int): Flow<List<ChannelResult>>

    /**
     * Takes an IntArray, while deleteByStreamIds takes a List<Int>; convert a list with
     * toIntArray.
     */
    abstract suspend fun getChannelResultsByIds(streamIds: IntArray): List<ChannelResult>

    /** Channels newest first (by added). */
    abstract fun selectRecentChannels(): PagingSource<Int, ChannelResult>

    abstract fun selectAllChannels(): PagingSource<Int, ChannelResult>

    /** One category; with hideLocked, nothing when that live category is locked. */
    abstract fun selectChannelsByCategoryAndFavorite(categoryId: Int, hideLocked: Boolean): PagingSource<Int, ChannelResult>

    abstract fun selectFavoriteChannels(): PagingSource<Int, ChannelResult>

    /**
     * Gives the whole favourites list as a stream, and selectFavoriteChannels gives it as pages;
     * getFavoriteStreamIds gives only the ids.
     */
    abstract fun observeFavoriteChannels(): Flow<List<ChannelResult>>

    abstract suspend fun getFavoriteStreamIds(): List<Int>

    /** The programme on air now on the channel's EPG id. */
    abstract suspend fun getCurrentProgram(streamId: Int): Program?

    abstract suspend fun getAllStreamIds(): List<Int>

    /**
     * Returns null when no row has this streamId.
     */
    abstract suspend fun findChannelResult(streamId: Int): ChannelResult?

    abstract suspend fun deleteByStreamIds(streamIds: List<Int>)

    /** Channels whose name matches the LIKE pattern (the caller adds the wildcards). */
    abstract fun searchChannels(query: String?): List<ChannelResult>

    /** Channels of unlocked live categories, by name. */
    abstract fun selectQueryResults(): PagingSource<Int, ChannelResult>
}
