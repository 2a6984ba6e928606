/*
 * Gives Room a DELETE statement for Category and binds one entity's key into it for each row to
 * delete.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Category;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Rows are matched by categoryId and categoryType; other fields of the entity are ignored.
 */
public final class CategoryDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public CategoryDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Category` WHERE `categoryId` = ? AND `categoryType` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        Category category = (Category) entity;
        // Bind positions follow the ? in createQuery: 1 is the id and 2 is the type.
        statement.bindLong(1, category.getCategoryId());
        statement.bindString(2, category.getCategoryType());
    }
}
