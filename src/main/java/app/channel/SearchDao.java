package app.channel;

import androidx.paging.PagingSource;

import com.welbera.dataprovider.models.SearchResult;

import org.jetbrains.annotations.NotNull;

/**
 * Search across several content tables, returned as a paging source.
 */
public abstract class SearchDao {
    @NotNull
    public abstract PagingSource<Integer, SearchResult> search(@NotNull String query);
}
