package com.calvinor.android.cursor;

/**
 * Reads the integers that SQLite stores for booleans (see ContentValuesPutters.putBoolean).
 */
final class EventListenerSet {

    private EventListenerSet() {
    }

    static boolean toBoolean(int value) {
        return value != 0;
    }
}
