/*
 * Declares access to Category data: DataFlow streams of categories by type, by name, locked,
 * hidden or all, plus two lock operations that finish through a ContinuationCallback. Insert, bulk
 * insert and delete come from BaseDao.
 */
package app.channel;

import app.flow.DataFlow;

import com.welbera.dataprovider.models.Category;

import app.repository.ContinuationCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CategoryDao extends BaseDao<Category> {
    @NotNull
    public abstract DataFlow getCategoriesByType(@NotNull String type);

    @NotNull
    public abstract DataFlow getAllCategories();

    @NotNull
    public abstract DataFlow getLockedCategories();

    @Nullable
    public abstract Object setCategoryLocked(@NotNull String categoryId,@NotNull ContinuationCallback callback);

    /**
     * The parameter named categoryId is a List here and is paired with a type string, unlike the
     * single-id setCategoryLocked.
     */
    @Nullable
    public abstract Object setCategoriesLocked(@NotNull List categoryId,@NotNull String type,@NotNull ContinuationCallback callback);

    @NotNull
    public abstract DataFlow getHiddenCategories();

    @NotNull
    public abstract DataFlow getCategoriesByName(@NotNull String name);
}
