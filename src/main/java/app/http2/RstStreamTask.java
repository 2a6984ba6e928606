/*
 * A task that validates an error code and then forgets a stream by removing its id from the
 * connection's stream map. It returns -1 and writes nothing to the peer.
 */
package app.http2;

import app.callbacks3.Checks;

import f8.Task;

public final class RstStreamTask extends Task {
    public final Http2Connection $connection;
    public final int $streamId;
    public final int $errorCode;

    public RstStreamTask(String str, Http2Connection http2Connection, int streamId, int errorCode) {
        super(str, true);
        this.$connection = http2Connection;
        this.$streamId = streamId;
        this.$errorCode = errorCode;
    }

    @Override // f8.Task
    public final long runOnce() {
        Http2Connection http2Connection = this.$connection;
        int streamId = this.$streamId;
        int errorCode = this.$errorCode;
        Checks.requireValid(errorCode, "errorCode");
        // Locking the connection keeps the removal from interleaving with other code synchronized
        // on the same connection.
        synchronized (http2Connection) {
            http2Connection.streams.remove(streamId);
            e6.Unit unit = e6.Unit.INSTANCE;
        }
        return -1L;
    }
}
