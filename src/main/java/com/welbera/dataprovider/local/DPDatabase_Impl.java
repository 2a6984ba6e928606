/*
 * Builds, checks and drops the SQLite schema of DPDatabase, and hands out one instance of each
 * DAO. When Room creates the database, createAllTables runs the CREATE statements and stores
 * IDENTITY_HASH. On each open, onValidateSchema compares every table's columns with its CREATE
 * statement, and onOpen starts change tracking. TABLES and CREATE are parallel arrays, shared by
 * creation, dropping, validation, the invalidation tracker and clearAllTables. Each DAO accessor
 * creates its instance lazily under this object's lock.
 */
package com.welbera.dataprovider.local;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.channel.CategoryDao;
import app.channel.CategoryDaoImpl;
import app.channel.ChannelDao2;
import app.channel.ChannelDaoImpl;
import app.channel.FavoriteDao;
import app.channel.FavoriteDaoImpl;
import app.channel.HistoryDao;
import app.channel.HistoryDaoImpl;
import app.channel.MovieDao;
import app.channel.MovieDaoImpl;
import app.channel.MovieStatusDao;
import app.channel.MovieStatusDaoImpl;
import app.channel.ProgramDao;
import app.channel.ProgramDaoImpl;
import app.channel.ReminderDao;
import app.channel.ReminderDaoImpl;
import app.channel.SearchDao;
import app.channel.SearchDaoImpl;
import app.channel.SeriesDao;
import app.channel.SeriesDaoImpl;
import app.channel.SeriesStatusDao;
import app.channel.SeriesStatusDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The database class Room.databaseBuilder loads for DPDatabase (written by hand in the form Room
 * generates): the schema, the invalidation tracker over its tables and the DAO accessors.
 * Dates are stored as epoch milliseconds (DateConverter).
 */
public final class DPDatabase_Impl extends DPDatabase {
    /**
     * Same order as CREATE, since onValidateSchema pairs TABLES[i] with CREATE[i]. A new table
     * goes into both arrays at the same index.
     */
    static final String[] TABLES = {"Category", "Channel", "Movie", "Series", "Favorite", "MovieStatus", "SeriesStatus", "Program", "Reminder", "History"};
    // Xtream panels reuse category ids across live, movie and series, so the type is part of the key.
    static final String[] CREATE = {
        "CREATE TABLE IF NOT EXISTS `Category` (`categoryId` INTEGER NOT NULL, `categoryName` TEXT NOT NULL, `parentId` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `categoryType` TEXT NOT NULL, `categoryOrder` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `categoryType`))",
        "CREATE TABLE IF NOT EXISTS `Channel` (`streamId` INTEGER NOT NULL, `num` INTEGER NOT NULL, `name` TEXT, `streamType` TEXT NOT NULL, `streamIcon` TEXT, `added` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `epgChannelId` TEXT, `tvArchive` INTEGER NOT NULL, `tvArchiveDuration` INTEGER NOT NULL, PRIMARY KEY(`streamId`))",
        "CREATE TABLE IF NOT EXISTS `Movie` (`streamId` INTEGER NOT NULL, `num` INTEGER NOT NULL, `name` TEXT, `streamType` TEXT, `streamIcon` TEXT, `rating` TEXT, `added` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `containerExtension` TEXT, PRIMARY KEY(`streamId`))",
        "CREATE TABLE IF NOT EXISTS `Series` (`num` INTEGER NOT NULL, `name` TEXT NOT NULL, `seriesId` INTEGER NOT NULL, `cover` TEXT, `plot` TEXT, `cast` TEXT, `director` TEXT, `genre` TEXT, `releaseDate` TEXT, `lastModified` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `youtubeTrailer` TEXT, `episodeRunTime` INTEGER NOT NULL, PRIMARY KEY(`seriesId`))",
        "CREATE TABLE IF NOT EXISTS `Favorite` (`type` TEXT NOT NULL, `reference` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `order` INTEGER NOT NULL, `removed` INTEGER NOT NULL, PRIMARY KEY(`type`, `reference`))",
        "CREATE TABLE IF NOT EXISTS `MovieStatus` (`movieId` INTEGER NOT NULL, `status` TEXT NOT NULL, `position` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`movieId`))",
        "CREATE TABLE IF NOT EXISTS `SeriesStatus` (`seriesId` INTEGER NOT NULL, `episodeId` INTEGER NOT NULL, `status` TEXT NOT NULL, `position` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`seriesId`, `episodeId`))",
        "CREATE TABLE IF NOT EXISTS `Program` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT NOT NULL, `channelId` TEXT, `startTimestamp` INTEGER NOT NULL, `stopTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `Reminder` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT NOT NULL, `channelId` INTEGER NOT NULL, `channelTitle` TEXT NOT NULL, `startTimestamp` INTEGER NOT NULL, `stopTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `History` (`id` INTEGER NOT NULL, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `cover` TEXT NOT NULL, `watched` INTEGER NOT NULL, PRIMARY KEY(`id`, `type`))"
    };
    /**
     * Given to RoomOpenDelegate and written into room_master_table. If the hash stored in an
     * existing database differs, Room refuses to open it.
     */
    static final String IDENTITY_HASH = "6f1d0c3e9a4b27d58e0f3a61c2b94d7e";

    /**
     * Each field is set at most once, by its accessor. volatile lets a thread that skips the lock
     * see a fully built instance.
     */
    private volatile SeriesStatusDao _seriesStatusDao;
    private volatile CategoryDao _categoryDao;
    private volatile ChannelDao2 _channelDao;
    private volatile FavoriteDao _favoriteDao;
    private volatile HistoryDao _historyDao;
    private volatile MovieDao _movieDao;
    private volatile MovieStatusDao _movieStatusDao;
    private volatile ProgramDao _programDao;
    private volatile ReminderDao _reminderDao;
    private volatile SearchDao _searchDao;
    private volatile SeriesDao _seriesDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1, with the same hash passed as both the identity hash and the legacy
        // hash.
        return new RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            @Override
            public void createAllTables(SQLiteConnection connection) {
                // Tables are created in CREATE order. IF NOT EXISTS leaves a table that is already
                // there untouched.
                for (String sql : CREATE) {
                    SQLite.execSQL(connection, sql);
                }
                // Holds a single row, id 42, with the hash Room checks on later opens. INSERT OR
                // REPLACE overwrites that row if the tables are created again.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                for (String table : TABLES) {
                    // Only the tables in TABLES are dropped; room_master_table stays.
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                // Prepares change tracking on this connection, so queries observing these tables
                // are notified when rows change.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            // A table is valid when it has exactly the columns its CREATE statement names.
            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                // Tables are checked in TABLES order and the check stops at the first mismatch, so
                // the result reports only that table.
                for (int i = 0; i < TABLES.length; i++) {
                    HashSet<String> expected = new HashSet<>();
                    // Text after the first "(" is split on ", ", and each piece starting with a
                    // backtick yields the name between its first two backticks. For Favorite,
                    // "`type` TEXT NOT NULL" gives type, "PRIMARY KEY(`type`" is skipped, and
                    // "`reference`))" gives reference again, which the set absorbs.
                    for (String part : CREATE[i].substring(CREATE[i].indexOf('(') + 1).split(", ")) {
                        if (part.startsWith("`")) {
                            expected.add(part.substring(1, part.indexOf('`', 1)));
                        }
                    }
                    // Only column names are compared; types, nullability and keys are not, so a
                    // column changed from TEXT to INTEGER still passes.
                    TableInfo found = TableInfo.read(connection, TABLES[i]);
                    if (!found.columns.keySet().equals(expected)) {
                        // A false result makes Room fail the open with this text: the table, the
                        // expected names and the TableInfo that was read.
                        return new RoomOpenDelegate.ValidationResult(false, TABLES[i] + ".\n Expected:\n" + expected + "\n Found:\n" + found);
                    }
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Two empty maps: no shadow tables and no views, only the names in TABLES.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Deletes the rows of every table in TABLES; false tells Room there are no foreign keys to
        // handle first.
        performClear(false, TABLES);
    }

    /**
     * Double-checked locking: the unlocked null test is the fast path, and the second test under
     * the lock keeps two threads from each building an instance. The other accessors follow the
     * same pattern.
     */
    @Override
    public SeriesStatusDao seriesStatusDao() {
        if (_seriesStatusDao == null) {
            synchronized (this) {
                if (_seriesStatusDao == null) _seriesStatusDao = new SeriesStatusDaoImpl(this);
            }
        }
        return _seriesStatusDao;
    }

    @Override
    public CategoryDao categoryDao() {
        if (_categoryDao == null) {
            synchronized (this) {
                if (_categoryDao == null) _categoryDao = new CategoryDaoImpl(this);
            }
        }
        return _categoryDao;
    }

    @Override
    public ChannelDao2 channelDao() {
        if (_channelDao == null) {
            synchronized (this) {
                if (_channelDao == null) _channelDao = new ChannelDaoImpl(this);
            }
        }
        return _channelDao;
    }

    @Override
    public FavoriteDao favoriteDao() {
        if (_favoriteDao == null) {
            synchronized (this) {
                if (_favoriteDao == null) _favoriteDao = new FavoriteDaoImpl(this);
            }
        }
        return _favoriteDao;
    }

    /**
     * Returns the HistoryDao, built as HistoryDaoImpl on the first call.
     */
    @Override
    public HistoryDao epgDao() {
        if (_historyDao == null) {
            synchronized (this) {
                if (_historyDao == null) _historyDao = new HistoryDaoImpl(this);
            }
        }
        return _historyDao;
    }

    @Override
    public MovieDao movieDao() {
        if (_movieDao == null) {
            synchronized (this) {
                if (_movieDao == null) _movieDao = new MovieDaoImpl(this);
            }
        }
        return _movieDao;
    }

    @Override
    public MovieStatusDao movieStatusDao() {
        if (_movieStatusDao == null) {
            synchronized (this) {
                if (_movieStatusDao == null) _movieStatusDao = new MovieStatusDaoImpl(this);
            }
        }
        return _movieStatusDao;
    }

    @Override
    public ProgramDao programDao() {
        if (_programDao == null) {
            synchronized (this) {
                if (_programDao == null) _programDao = new ProgramDaoImpl(this);
            }
        }
        return _programDao;
    }

    @Override
    public ReminderDao reminderDao() {
        if (_reminderDao == null) {
            synchronized (this) {
                if (_reminderDao == null) _reminderDao = new ReminderDaoImpl(this);
            }
        }
        return _reminderDao;
    }

    /**
     * SearchDao is built like the others, though TABLES has no table of its own for it.
     */
    @Override
    public SearchDao searchDao() {
        if (_searchDao == null) {
            synchronized (this) {
                if (_searchDao == null) _searchDao = new SearchDaoImpl(this);
            }
        }
        return _searchDao;
    }

    @Override
    public SeriesDao seriesDao() {
        if (_seriesDao == null) {
            synchronized (this) {
                if (_seriesDao == null) _seriesDao = new SeriesDaoImpl(this);
            }
        }
        return _seriesDao;
    }
}
