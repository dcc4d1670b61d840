package com.calvinor.android.common2;

import androidx.annotation.NonNull;

import java.util.UUID;

/***
 *   Simple class to generate ids in a consistent way
 */
public final class IdentifierGenerator {

    /** Create a new id (UUID type). */
    @NonNull
    public static String generate() {
        // Each call returns a new random UUID string of 36 characters in the 8-4-4-4-12 form.
        return UUID.randomUUID().toString();
    }
}
