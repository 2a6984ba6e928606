/*
 * A task that passes its two captured ints and the flag true to the connection writer's writePing,
 * returning -1 in every case.
 */
package app.http2;

import f8.Task;

import java.io.IOException;

public final class WindowUpdateTask extends Task {
    public final Http2Connection $connection;
    public final int $unacknowledgedBytesRead;
    public final int $windowSizeIncrement;

    public WindowUpdateTask(String str, Http2Connection http2Connection, int unacknowledgedBytesRead, int windowSizeIncrement) {
        super(str, true);
        this.$connection = http2Connection;
        this.$unacknowledgedBytesRead = unacknowledgedBytesRead;
        this.$windowSizeIncrement = windowSizeIncrement;
    }

    @Override // f8.Task
    public final long runOnce() {
        Http2Connection http2Connection = this.$connection;
        try {
            http2Connection.writer.writePing(this.$unacknowledgedBytesRead, this.$windowSizeIncrement, true);
        } catch (IOException e) {
            // The exception is not rethrown; instead the connection is closed with it.
            http2Connection.close(2, 2, e);
        }
        return -1L;
    }
}
