/*
 * One holder whose target field serves separate methods: a separator String for appendJoined, a
 * Handler for postDelayed2 and removeCallbacks2, and a Class for Gson's construct. Each method
 * casts target, so calling one that does not match how target was set throws ClassCastException.
 */
package inject;

import android.os.Handler;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;

import java.io.IOException;
import java.util.AbstractCollection;
import java.util.Iterator;

public final class HandlerTaskScheduler implements ObjectConstructor {
    public Object target;

    public HandlerTaskScheduler(String separator) {
        separator.getClass();
        this.target = separator;
    }

    /**
     * Writes elements separated by target, e.g. ["a", "b", 3] with ", " gives "a, b, 3"; an empty
     * collection adds nothing and a null element throws NullPointerException.
     */
    public void appendJoined(StringBuilder sb, AbstractCollection collection) {
        Iterator it = collection.iterator();
        try {
            if (it.hasNext()) {
                Object next = it.next();
                next.getClass();
                ((Appendable) sb).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                while (it.hasNext()) {
                    ((Appendable) sb).append((CharSequence) (String) this.target);
                    Object next2 = it.next();
                    next2.getClass();
                    ((Appendable) sb).append(next2 instanceof CharSequence ? (CharSequence) next2 : next2.toString());
                }
            }
        } catch (IOException e) {
            // Appendable.append declares IOException, which StringBuilder never raises, so it is
            // rethrown unchecked.
            throw new AssertionError(e);
        }
    }

    public void postDelayed2(Runnable runnable, long delayMillis) {
        ((Handler) this.target).postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks2(Runnable runnable) {
        ((Handler) this.target).removeCallbacks(runnable);
    }

    public HandlerTaskScheduler() {
    }

    @Override
    public Object construct() {
        Class cls = (Class) this.target;
        try {
            // Allocates without running any constructor, so fields hold JVM defaults until Gson
            // fills them.
            return UnsafeAllocator.INSTANCE.newInstance(cls);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
        }
    }
}
