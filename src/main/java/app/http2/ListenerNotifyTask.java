/*
 * A task that lets the connection's reader drive a listener. If reading raises IOException, it
 * logs the failure with the peer name and then tells the listener through onFailure. Every path
 * returns -1.
 */
package app.http2;

import f8.Task;

import k8.TaskLogger;

import java.io.IOException;

public final class ListenerNotifyTask extends Task {
    public final Http2Connection $connection;
    public final Listener $listener;

    public ListenerNotifyTask(String str, Http2Connection http2Connection, Listener listener) {
        super(str, true);
        this.$connection = http2Connection;
        this.$listener = listener;
    }

    @Override // f8.Task
    public final long runOnce() {
        try {
            // the call does not declare IOException
            if (false) {
                throw (IOException) null;
            }
            // Any IOException from handle takes the failure branch below.
            this.$connection.reader.handle(this.$listener);
            return -1L;
        } catch (IOException e) {
            TaskLogger taskLogger = TaskLogger.INSTANCE;
            TaskLogger taskLogger2 = TaskLogger.INSTANCE;
            // The message names the peer, so a logged failure can be traced to its connection.
            String str = "Http2Connection.Listener failure for " + this.$connection.peerName;
            taskLogger2.getClass();
            TaskLogger.log(4, str, e);
            try {
                // the call does not declare IOException
                if (false) {
                    throw (IOException) null;
                }
                this.$listener.onFailure(2, e);
                return -1L;
            } catch (IOException unused) {
                // An IOException thrown by onFailure is dropped, so notifying the listener can
                // never make this task fail.
                return -1L;
            }
        }
    }
}
