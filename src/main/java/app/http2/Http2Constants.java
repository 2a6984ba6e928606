/*
 * A singleton holder with no state; INSTANCE is its only shared reference.
 */
package app.http2;

import org.jetbrains.annotations.NotNull;

public final class Http2Constants {

    @NotNull
    public static final Http2Constants INSTANCE = new Http2Constants();
}
