/*
 * Immutable holder for a single long time value, compared and hashed by that number alone.
 */
package com.calvinor.android.database.model;

public final class DbInstant {
    private final long time;

    public DbInstant(long time) {
        this.time = time;
    }

    public final long getTime() {
        return this.time;
    }

    /**
     * Two instances are equal only when both hold the same time, e.g. DbInstant(5) equals
     * DbInstant(5); null or any other type gives false.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof DbInstant) {
            DbInstant dbInstant = (DbInstant) other;
            if (this.time == dbInstant.time) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        return Long.hashCode(this.time);
    }

    public String toString() {
        return "DbInstant(time=" + this.time + ")";
    }
}
