package app.channel;

/**
 * Strictly earlier start times are deleted; a program starting exactly at the bound stays.
 */
public final class ProgramDeleteBeforeAdapter extends androidx.room.y_2 {
    @Override
    public final String createQuery() {
        return "DELETE FROM Program WHERE startTimestamp<?";
    }

    public ProgramDeleteBeforeAdapter(final androidx.room.s_2 database) {
        super(database);
    }
}
