package com.calvinor.android.util;

import java.util.Arrays;

public final class SetUtils {

    /**
     * Elements are passed on in argument order as a fixed-size list.
     */
    public static <T> e.e.b<T> asList(T... elements) {
        return new e.e.b<>(Arrays.asList(elements));
    }
}
