package com.calvinor.android.util;

import java.util.Collection;

/**
 * Utility class containing methods that help with collections.
 */
public final class CollectionUtils {

    /**
     * @param collection the input collection
     * @return {@code true} if the input is null or empty, {@code false} otherwise
     */
    public static boolean isNullOrEmpty(Collection<?> collection) {
        // Null is tested first, so isEmpty is never called on null.
        return collection == null || collection.isEmpty();
    }

    /**
     * The name most callers use; same answer as {@link #isNullOrEmpty(Collection)}.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return isNullOrEmpty(collection);
    }
}
