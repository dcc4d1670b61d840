/*
 * Pairs a filter value id with a localized label kept in the type field. getLabel resolves that
 * label to a String through a LanguageProvider on each call. Equality and hashCode use the same id
 * and label pair, so values behave consistently as set elements or map keys.
 */
package com.calvinor.android.features.community.post;

import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.function.Function;

import java.util.Objects;

public final class FilterValue {

    static {
        new Function<FilterValue, LocalizedString>() {
            @Override
            public LocalizedString apply(FilterValue filterValue) {
                return filterValue.getType();
            }
        };
    }

    private final String id;

    private final LocalizedString type;

    /**
     * The label argument becomes type; getType and getLabel both read it.
     */
    public FilterValue(String id, LocalizedString label) {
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
     * Unlike FilterChip.getLabel, this returns a String.
     */
    public String getLabel(LanguageProvider languageProvider) {
        return getType().resolve(languageProvider);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final FilterValue that = (FilterValue) other;
        return Objects.equals(id, that.id) && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }
}
