/*
 * Abstract Reminder access over BaseDao that can read every reminder or wipe them all, with
 * results coming back through the passed Continuation.
 */
package app.channel;

import com.welbera.dataprovider.models.Reminder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.core.Unit;
import app.coroutines.Continuation;

  public abstract class ReminderDao extends BaseDao<Reminder> {
    @Nullable
    public abstract Object getAllReminders(@NotNull Continuation<? super List<Reminder>> continuation);

    @Nullable
    public abstract Object clearAll(@NotNull Continuation<? super Unit> continuation);
  }
