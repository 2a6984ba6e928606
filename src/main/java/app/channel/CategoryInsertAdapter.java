/*
 * Gives Room the INSERT statement for a Category row and binds the entity's six fields into its
 * placeholders in the column order listed in the SQL.
 */
package app.channel;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Category;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Insert conflicts replace the existing row, so reinserting an id of the same type overwrites it.
 */
public final class CategoryInsertAdapter extends EntityInsertionAdapter {
    public CategoryInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `Category` (`categoryId`,`categoryName`,`parentId`,`locked`,`categoryType`,`categoryOrder`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        Category category = (Category) entity;
        // Positions 1 to 6 must match the column list in createQuery. Swapping two binds of the
        // same type would write values into the wrong columns with no error.
        statement.bindLong(1, category.getCategoryId());
        statement.bindString(2, category.getCategoryName());
        statement.bindLong(3, category.getParentId());
        // locked is stored as 1 for true and 0 for false, and the readers turn it back into a
        // boolean with != 0.
        statement.bindLong(4, category.isLocked() ? 1L : 0L);
        statement.bindString(5, category.getCategoryType());
        statement.bindLong(6, category.getCategoryOrder());
    }
}
