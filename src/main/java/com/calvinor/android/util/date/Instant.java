/*
 * Immutable point in time held as milliseconds since the Unix epoch, comparable, hashable and
 * parcelable. Instances come from ofEpochMillis or from a parcel; writeToParcel writes exactly the
 * one long that the parcel constructor reads back. format renders the value with an ISO pattern
 * from a per-thread formatter.
 */
package com.calvinor.android.util.date;

import android.icu.text.SimpleDateFormat;
import android.os.Parcel;
import android.os.Parcelable;

import com.calvinor.android.support.LongUtils;
import com.calvinor.android.text.IsoDateFormats;
import com.calvinor.android.packages.ParcelCreator;

import java.util.Date;

public final class Instant implements Comparable<Instant>, Parcelable {

    /**
     * One formatter per thread because a SimpleDateFormat keeps mutable state while formatting;
     * initialValue builds it lazily on each thread's first format call.
     */
    private static final ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return IsoDateFormats.createIsoFormat();
        }
    };

    public static final Creator<Instant> CREATOR = new ParcelCreator<Instant>() {
        @Override
        public Instant createFromParcel(Parcel source, ClassLoader classLoader) {
            return new Instant(source, classLoader);
        }

        @Override
        public Instant[] newArray(int size) {
            return new Instant[size];
        }
    };

    /***
     * Factory.
     *
     * @param millis Unix epoch in ms.
     */
    public static Instant ofEpochMillis(long millis) {
        return new Instant(millis);
    }

    public final long millis;

    private Instant(long millis) {
        this.millis = millis;
    }

    /**
     * Reads back the single long written by writeToParcel; the class loader is not needed for a
     * primitive.
     */
    private Instant(Parcel source, ClassLoader cl) {
        millis = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(Instant o) {
        return LongUtils.compare(millis, o.millis);
    }

    public long millisSince(Instant other) {
        // Signed difference, positive when this is later: 5000 minus 2000 gives 3000. Values very
        // far apart overflow long.
        return millis - other.millis;
    }

    public boolean isBefore(Instant other) {
        return millis < other.millis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Instant other = (Instant) o;
        return millis == other.millis;
    }

    public String format() {
        return formatter.get().format(new Date(millis));
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, the same mix as Long.hashCode, so equal millis
        // always give equal hashes.
        return (int) (millis ^ (millis >>> 32));
    }

    @Override
    public String toString() {
        return "Instant{" +
                "time=" + millis +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(millis);
    }
}
