/*
 * Holds a chip id and a localized label. The label is stored in the field named type and returned
 * by getType, and getLabel turns it into text through a LanguageProvider. Equality and hashing use
 * both id and label, so chips sharing an id but with different labels are unequal.
 */
package com.calvinor.android.features.community.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.function.Function;

import java.util.Objects;

public final class FilterChip {

    static {
        new Function<FilterChip, LocalizedString>() {
            @Override
            public LocalizedString apply(FilterChip filterChip) {
                return filterChip.getType();
            }
        };
    }

    private final String id;

    private final LocalizedString type;

    public FilterChip(String id, LocalizedString label) {
        this.id = id;
        this.type = label;
    }

    public String getId() {
        return id;
    }

    public LocalizedString getType() {
        return type;
    }

    /**
     * Resolves the label on every call through the given provider, so the text depends on that
     * provider rather than on any cached value.
     */
    public CharSequence getLabel(@NonNull LanguageProvider languageProvider) {
        return getType().resolve(languageProvider);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final FilterChip that = (FilterChip) other;
        return Objects.equals(id, that.id) && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }
}
