package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Category;

import sqlite.SqliteStatement;

/**
 * A conflict aborts the statement instead of replacing the row.
 */
public final class CategoryUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public CategoryUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `Category` SET `categoryId` = ?,`categoryName` = ?,`parentId` = ?,`locked` = ?,`categoryType` = ?,`categoryOrder` = ? WHERE `categoryId` = ?";
    }

    @Override
    public final void bind(SqliteStatement statement, Object entity) {
        Category category = (Category) entity;
        statement.bindLong(1, category.getCategoryId());
        statement.bindString(2, category.getCategoryName());
        statement.bindLong(3, category.getParentId());
        statement.bindLong(4, category.isLocked() ? 1L : 0L);
        statement.bindString(5, category.getCategoryType());
        statement.bindLong(6, category.getCategoryOrder());
        // Parameter 7 is the WHERE key; binding the same id as parameter 1 leaves the primary key
        // unchanged.
        statement.bindLong(7, category.getCategoryId());
    }
}
