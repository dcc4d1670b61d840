package com.calvinor.android.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This class contains static Util methods for {@link List}s
 */
public final class ListUtils {

    /**
     * Returns an ArrayList based on the specified list; null if the specified list itself is null object.
     */
    public static <T> ArrayList<T> copyToArrayList(final List<T> list) {
        // Shallow copy: only the list is new, and its elements are shared with the input.
        return list != null ? new ArrayList<T>(list) : null;
    }

    /**
     * Returns an unmodifiable list of the given elements, using {@link java.util.Collections#unmodifiableList}.
     */
    public static <T> List<T> unmodifiableListOf(T... elements) {
        // The result is backed by the varargs array, which is not copied.
        return Collections.unmodifiableList(Arrays.asList(elements));
    }

    /**
     * Returns an ArrayList based on the specified list; null if the specified list itself is null object.
     * In particular, if the list is already an ArrayList, it is returned unchanged; otherwise a copy is made.
     *
     * @param list the input list
     * @return an ArrayList based on the specified list; null if the input list is null too.
     */
    public static <T> ArrayList<T> ensureArrayList(final List<T> list) {
        if (list instanceof ArrayList) {
            // The same instance comes back, so changes through the result also change the caller's
            // list.
            return (ArrayList<T>) list;
        }
        return copyToArrayList(list);
    }

    /**
     * Returns the specified list, or an empty list if it is null.
     */
    public static <T> List<T> emptyIfNull(final List<T> list) {
        return list != null ? list : Collections.<T>emptyList();
    }
}
