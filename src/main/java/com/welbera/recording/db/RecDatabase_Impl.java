/*
 * Implements RecDatabase for Room. The open delegate creates the Recording table and stores the
 * identity hash on first open, and it checks the table's column names on each open. It also starts
 * the invalidation tracker so that observers of Recording learn of writes. recordingDao lazily
 * builds one RecordingDaoImpl per database.
 */
package com.welbera.recording.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The database class Room.databaseBuilder loads for RecDatabase (written by hand in the form Room
 * generates): the Recording table and its DAO.
 */
public final class RecDatabase_Impl extends RecDatabase {
    /**
     * The columns mirror the Recording fields in order and are all NOT NULL. id is an INTEGER
     * PRIMARY KEY, so SQLite uses it as the rowid.
     */
    static final String CREATE = "CREATE TABLE IF NOT EXISTS `Recording` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `path` TEXT NOT NULL, `duration` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`id`))";
    static final String IDENTITY_HASH = "0c7b5e2a9d3f41e68b1a4d02f5e9c731";

    private volatile RecordingDao _recordingDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1. The same hash serves as both identity and legacy hash, and it is
        // stored in room_master_table so the next open can compare it.
        return new RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            @Override
            public void createAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, CREATE);
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Recording`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                // Only column names are compared, as an exact set: a missing or extra column fails
                // validation, while a changed type or nullability does not.
                TableInfo found = TableInfo.read(connection, "Recording");
                boolean valid = found.columns.keySet().equals(new HashSet<>(List.of("id", "title", "url", "path", "duration", "startTime", "status")));
                return new RoomOpenDelegate.ValidationResult(valid, valid ? null : "Recording.\n Found:\n" + found);
            }
        };
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "Recording");
    }

    @Override
    public void clearAllTables() {
        performClear(false, "Recording");
    }

    @Override
    public RecordingDao recordingDao() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside the lock stops two threads from each building a DAO.
        if (_recordingDao == null) {
            synchronized (this) {
                if (_recordingDao == null) _recordingDao = new RecordingDaoImpl(this);
            }
        }
        return _recordingDao;
    }
}
