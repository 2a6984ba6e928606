/*
 * A task that writes one frame through the connection's writePing with fixed arguments and returns
 * -1.
 */
package app.http2;

import f8.Task;

import java.io.IOException;

public final class PingTask extends Task {
    public final Http2Connection $connection;

    public PingTask(String str, Http2Connection http2Connection) {
        super(str, true);
        this.$connection = http2Connection;
    }

    @Override // f8.Task
    public final long runOnce() {
        Http2Connection http2Connection = this.$connection;
        http2Connection.getClass();
        try {
            http2Connection.writer.writePing(2, 0, false);
        } catch (IOException e) {
            // A failed write closes the whole connection and hands it the exception.
            http2Connection.close(2, 2, e);
        }
        return -1L;
    }
}
