package com.calvinor.android.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A helper class that contains various utility stuff when dealing with lists.
 */
public final class Lists {

    /**
     * Create an unmodifiable list containing the provided elements.
     *
     * @param elements the elements to put in the list
     * @param <T>      the type of the elements.
     * @return an unmodifiable list containing the provided elements.
     */
    public static <T> List<T> asUnmodifiableList(T... elements) {
        // Arrays.asList wraps the varargs array without copying it, so later writes to an array
        // passed in by the caller show through.
        return Collections.unmodifiableList(Arrays.asList(elements));
    }
}
