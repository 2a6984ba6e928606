package app.work

import app.logging.Logger

object WorkDatabasePathHelper {
    val TAG: String = Logger.tagWithPrefix("WrkDbPathHelper")

    /**
     * These suffixes should be used for any auxiliary files associated with the database.
     */
    val ALL_COMMON_DATABASE_NAMES = arrayOf("-journal", "-shm", "-wal")
}
