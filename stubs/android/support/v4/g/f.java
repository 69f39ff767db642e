package android.support.v4.g;

import android.util.LongSparseArray;

/**
 * Stand-in for the support library's map keyed by long under its shrunk name (the support library
 * is not served here): an android.util.LongSparseArray.
 */
public class f extends LongSparseArray<Object> {

    /** The value for key, or fallback when there is none. */
    public Object a(long key, Object fallback) {
        return get(key, fallback);
    }

    /** Puts value under key. */
    public void b(long key, Object value) {
        put(key, value);
    }
}
