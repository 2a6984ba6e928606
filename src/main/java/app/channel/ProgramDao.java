/*
 * Abstract Program access over BaseDao, with reads by channel, id or time and a timestamp-based
 * cleanup, each delivering its result through the passed Continuation.
 */
package app.channel;

import com.welbera.dataprovider.models.Program;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.core.Unit;
import app.coroutines.Continuation;

public abstract class ProgramDao extends BaseDao<Program> {
    @Nullable
    public abstract Object getProgramsByChannel(int channelId, @NotNull Continuation<? super List<Program>> continuation);

    @Nullable
    public abstract Object getProgramsInRange(int channelId, long start, long end, @NotNull Continuation<? super List<Program>> continuation);

    @Nullable
    public abstract Object countPrograms(@NotNull Continuation<? super Integer> continuation);

    @Nullable
    public abstract Object getProgramById(@NotNull String id, @NotNull Continuation<? super Program> continuation);

    /**
     * ProgramDeleteBeforeAdapter holds a matching statement, DELETE FROM Program WHERE
     * startTimestamp<?, with one timestamp placeholder.
     */
    @Nullable
    public abstract Object deleteOlderThan(long timestamp, @NotNull Continuation<? super Unit> continuation);
}
