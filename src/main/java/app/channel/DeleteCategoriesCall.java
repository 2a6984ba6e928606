/*
 * Deletes a batch of Category rows of one type by id. It builds the IN list with a placeholder
 * count equal to the id count, binds the type and then each id, runs the delete in a transaction
 * and returns Unit.
 */
package app.channel;

import androidx.room.RoomDatabase;

import sqlutil.PlaceholderUtil;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

public final class DeleteCategoriesCall implements Callable<Object> {
    public final CategoryDaoImpl dao;
    public final List categoryIds;
    public final String categoryType;

    public DeleteCategoriesCall(CategoryDaoImpl categoryDaoImpl, List list, String str) {
        this.dao = categoryDaoImpl;
        this.categoryIds = list;
        this.categoryType = str;
    }

    @Override
    public final Object call() {
        StringBuilder builder = new StringBuilder("DELETE FROM Category WHERE categoryType=? AND categoryId IN (");
        List list = this.categoryIds;
        // The id count is passed so the IN list gets one ? per id, which the bind loop below
        // fills.
        PlaceholderUtil.appendPlaceholders(list.size(), builder);
        builder.append(")");
        String sql = builder.toString();
        CategoryDaoImpl categoryDaoImpl = this.dao;
        SupportSQLiteStatement compileStatement = categoryDaoImpl.database.compileStatement(sql);
        compileStatement.bindString(1, this.categoryType);
        // Index 1 is the type, so ids start at 2. For example, ids [7, 9] bind 7 at index 2 and 9
        // at index 3.
        int i = 2;
        // The list is cast to Integer, so every element must be an Integer. Any other type throws
        // ClassCastException, and a null element throws on intValue.
        for (Integer id : (List<Integer>) list) {
            compileStatement.bindLong(i, id.intValue());
            i++;
        }
        RoomDatabase database = categoryDaoImpl.database;
        // The statement is compiled and bound before the transaction begins. Only
        // executeUpdateDelete runs inside it and is rolled back if it throws.
        database.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
