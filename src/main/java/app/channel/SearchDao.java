package app.channel;

import org.jetbrains.annotations.NotNull;

/**
 * Search across several content tables, returned through a mapper.
 */
public abstract class SearchDao {
    @NotNull
    public abstract QueryResultMapper search(@NotNull String query);
}
