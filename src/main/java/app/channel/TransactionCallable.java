package app.channel;

import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Category;

import java.util.Collection;
import java.util.concurrent.Callable;

import kotlin.Unit;

// Runs a single DAO write inside a Room transaction; type 0 updates a category, anything else inserts a batch.
public final class TransactionCallable implements Callable {
    public final int type;

    public final BaseDao dao;

    public final Object value;

    @Override
    public final Object call() {
        // The type code picks both the cast applied to dao and the cast applied to value, so a
        // mismatched pair fails with ClassCastException before any transaction begins.
        switch (type) {
            case 0: {
                CategoryDaoImpl categoryDao = (CategoryDaoImpl) dao;
                RoomDatabase database = categoryDao.database;
                // The write and setTransactionSuccessful must both sit between begin and end; if
                // handle throws, endTransaction in finally rolls the change back and the exception
                // propagates.
                database.beginTransaction();

                Unit result;
                try {
                    categoryDao.updateAdapter.handle((Category) value);
                    database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }

                return result;

            }

            default: {

                // Every non-zero type lands here, so value must be a Collection of movie rows
                // for the batch insert.
                MovieDaoImpl bulkWriter = (MovieDaoImpl) dao;
                RoomDatabase database = bulkWriter.database;
                database.beginTransaction();

                Unit result;
                try {
                    // The whole collection commits or rolls back as one unit; an empty collection
                    // still opens and commits an empty transaction.
                    bulkWriter.insertAdapter.insert((Collection) value);
                    database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }

                return result;
            }
        }
    }

    /**
     * Argument order differs from field order: dao, value, then type.
     */
    public TransactionCallable(BaseDao dao, Object value, int type) {
        this.type = type;
        this.dao = dao;
        this.value = value;
    }
}
