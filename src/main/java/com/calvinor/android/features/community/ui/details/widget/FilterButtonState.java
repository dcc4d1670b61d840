/*
 * Immutable value that holds a single filter count; equality, hash code and string form all depend
 * on that count alone.
 */
package com.calvinor.android.features.community.ui.details.widget;

import androidx.annotation.NonNull;

public final class FilterButtonState {

    private final int filterCount;

    public FilterButtonState(int filterCount) {
        this.filterCount = filterCount;
    }

    public final int getFilterCount() {
        return this.filterCount;
    }

    @java.lang.Override
    public boolean equals(Object o) {
        // The same reference returns true at once; otherwise the result is true only for another
        // FilterButtonState with an equal count, and null fails the instanceof test and gives
        // false.
        if (this != o) {
            if (o instanceof FilterButtonState) {
                FilterButtonState filterButtonState = (FilterButtonState) o;
                if (this.filterCount == filterButtonState.filterCount) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @java.lang.Override
    public int hashCode() {
        // The count itself is the hash, so equal states always hash alike; for example, a count of
        // 3 hashes to 3.
        return filterCount;
    }

    @NonNull
    @java.lang.Override
    public String toString() {
        return "FilterButtonState(filterCount=" + filterCount + ")";
    }
}
