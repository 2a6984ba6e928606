package app.channel

import androidx.room.RoomDatabase
import androidx.room.withTransaction

/**
 * Base DAO type shared by the entity DAOs (the Kotlin form of BaseDao.java: Kotlin callers suspend
 * on these methods).
 */
abstract class BaseDao<T>(private val database: RoomDatabase) {
    /**
     * Grouping several of these writes into one database transaction is what withTransaction below
     * is for.
     */
    abstract suspend fun delete(item: T)

    abstract suspend fun insert(item: T): Long

    abstract suspend fun insertAll(items: List<T>)

    // Runs the block with this DAO as its receiver inside one database transaction.
    open suspend fun <E> withTransaction(block: suspend BaseDao<T>.() -> E): E =
        database.withTransaction { block(this) }
}
