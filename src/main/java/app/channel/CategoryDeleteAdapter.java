package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Category;

import sqlite.SqliteStatement;

/**
 * Rows are matched by categoryId alone; other fields of the entity are ignored.
 */
public final class CategoryDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public CategoryDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Category` WHERE `categoryId` = ?";
    }

    @Override
    public final void bind(SqliteStatement statement, Object entity) {
        Category category = (Category) entity;
        statement.bindLong(1, category.getCategoryId());
    }
}
