/*
 * A task that writes a status for one stream through the connection writer after validating the
 * code. It returns -1 whether or not the write succeeds.
 */
package app.http2;

import app.callbacks3.Checks;

import f8.Task;

import java.io.IOException;

public final class StatusTask extends Task {
    public final Http2Connection $connection;
    public final int $streamId;
    public final int $statusCode;

    public StatusTask(String str, Http2Connection http2Connection, int streamId, int statusCode) {
        super(str, true);
        this.$connection = http2Connection;
        this.$streamId = streamId;
        this.$statusCode = statusCode;
    }

    @Override // f8.Task
    public final long runOnce() {
        Http2Connection http2Connection = this.$connection;
        try {
            // the calls do not declare IOException
            if (false) {
                throw (IOException) null;
            }
            int streamId = this.$streamId;
            int statusCode = this.$statusCode;
            http2Connection.getClass();
            Checks.requireValid(statusCode, "statusCode");
            // A write failure is not passed back to the caller; the catch below handles it
            // instead.
            http2Connection.writer.writeStatus(streamId, statusCode);
            return -1L;
        } catch (IOException e) {
            // Any IOException from the writer closes the entire connection, not only this stream,
            // and passes the exception along.
            http2Connection.close(2, 2, e);
            return -1L;
        }
    }
}
