/*
 * Keeps lists of data-to-resource entries per key and answers which resource classes can come from
 * a given data class, walking keys in the order they were first requested. Both methods lock the
 * instance, but the list a returns is the stored one, so entries added to it change later
 * searches.
 */
package c0;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.image.k_2;

/**
 * Groups entries by key; keys are searched in the order they were first requested.
 */
public final class ResourceDecoderRegistry {

    /**
     * Keys in first-request order; a key appears here once.
     */
    public final ArrayList<String> a = new ArrayList<>();

    /**
     * Entry lists by key; a(key) puts a key into both fields together.
     */
    public final HashMap<String, List<Entry<?, ?>>> b = new HashMap<>();

    @NonNull
    public final synchronized List<Entry<?, ?>> a(@NonNull String key) {
        // The key joins the search order on its first request, even while its list is still empty.
        List<Entry<?, ?>> entries = b.get(key);
        if (!a.contains(key)) {
            a.add(key);
        }

        if (entries == null) {
            entries = new ArrayList<>();
            b.put(key, entries);
        }
        return entries;
    }

    @NonNull
    public final synchronized ArrayList<Class<?>> b(
            @NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
        ArrayList<Class<?>> result = new ArrayList<>();
        // Results follow key first-request order, then entry order within a key. A resource class
        // already collected is not added again.
        for (String key : a) {
            List<Entry<?, ?>> entries = b.get(key);
            if (entries == null) {
                continue;
            }
            for (Entry<?, ?> entry : entries) {
                // Matches when the entry's data class is a supertype of dataClass and its resource
                // class is a subtype of resourceClass.
                if (entry.a.isAssignableFrom(dataClass) && resourceClass
                        .isAssignableFrom(entry.b) && !result.contains(entry.b)) {
                    // Example: an entry (Object, String) matches a request for (Integer,
                    // CharSequence), since Object accepts Integer and String is a CharSequence,
                    // but not one for (Integer, Number).
                    result.add(entry.b);
                }
            }
        }
        return result;
    }

    public static final class Entry<T, R> {

        public final Class<T> a;

        public final Class<R> b;

        public final k_2<T, R> c;

        public Entry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass,
                   k_2<T, R> converter) {
            this.a = dataClass;
            this.b = resourceClass;
            this.c = converter;
        }
    }
}
