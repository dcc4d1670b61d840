/*
 * asList returns an ArraySet built from the arguments, so duplicate elements are dropped.
 */
package com.calvinor.android.util;

import java.util.Arrays;

public final class SetUtils {

    public static <T> androidx.collection.ArraySet<T> asList(T... elements) {
        return new androidx.collection.ArraySet<>(Arrays.asList(elements));
    }
}
