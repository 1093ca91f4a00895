/*
 * Holds class-to-value entries in one list and finds the value for a data class by a linear scan
 * under the instance lock.
 */
package c0;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.image.l_2;

/**
 * Returns the value of the first entry whose class is assignable from the requested class.
 */
public final class ResourceEncoderRegistry {
    public final ArrayList<Entry<?>> a = new ArrayList<>();

    @Nullable
    public final synchronized <Z> l_2<Z> a(@NonNull Class<Z> dataClass) {
        final int size = a.size();
        // The first match in list order wins, so an earlier entry for a broad class hides later,
        // narrower ones. Returns null when nothing matches.
        for (int i = 0; i < size; i++) {
            Entry<?> entry = a.get(i);
            // Example: with entries for Object then String, asking for String returns the Object
            // entry's value, and asking for Integer does too.
            if (entry.a.isAssignableFrom(dataClass)) {
                // The cast is unchecked; it holds because the entry's class accepts dataClass.
                @SuppressWarnings("unchecked")
                l_2<Z> result = (l_2<Z>) entry.b;
                return result;
            }
        }
        return null;
    }

    public static final class Entry<T> {
        public final Class<T> a;

        public final l_2<T> b;

        public Entry(@NonNull Class<T> dataClass, @NonNull l_2<T> value) {
            this.a = dataClass;
            this.b = value;
        }
    }
}
