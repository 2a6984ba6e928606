/*
 * Converts a Date to epoch milliseconds and back. Null maps to null in both directions, so any
 * value, including null, round-trips unchanged.
 */
package app.converters;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public final class DateConverter {

    @Nullable
    public static Long dateToMillis(@Nullable Date date) {
        if (date != null) {
            return Long.valueOf(date.getTime());
        }
        return null;
    }

    @Nullable
    public static Date millisToDate(@Nullable Long l) {
        if (l != null) {
            return new Date(l.longValue());
        }
        return null;
    }
}
