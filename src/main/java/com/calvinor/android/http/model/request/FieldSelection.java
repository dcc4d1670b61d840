/*
 * Builds a sorted, comma-separated list of field names, where an entry may carry a nested
 * selection in parentheses. The Builder collects names in a TreeSet, so duplicates collapse and
 * the output follows natural string order. build hands FieldSelection a snapshot of that set, and
 * asString joins it.
 */
package com.calvinor.android.http.model.request;

import android.text.TextUtils;

import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.TextBuffer;

import java.util.Set;
import java.util.TreeSet;

public final class FieldSelection {

    private final Set<String> mElements;

    private FieldSelection(Set<String> elements) {
        mElements = elements;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A null or empty set gives the empty string, so asString on an empty selection returns an
     * empty string.
     */
    private static String joinElements(FieldSelection fieldSelection) {
        Set<String> set = fieldSelection.mElements;
        if (CollectionUtils.isNullOrEmpty(set)) {
            return "";
        }

        TextBuffer textBuffer = TextBuffer.of(",");
        for (String s : set) {
            textBuffer.add(s);
        }
        return textBuffer.toString();
    }

    /**
     * For the name author and a nested set of name and id, the result is author(id,name), since
     * the nested set is sorted. A null or empty nested selection leaves just author, and an empty
     * name gives an empty string.
     */
    private static String qualify(String s, FieldSelection fieldSelection) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        if (fieldSelection != null) {
            if (!CollectionUtils.isNullOrEmpty(fieldSelection.mElements)) {
                return s + '(' + joinElements(fieldSelection) + ')';
            }
        }
        return s;
    }



    public static final class Builder {

        private final Set<String> mElements = new TreeSet<>();

        private Builder() {
            // Private constructor, use FieldSelection.builder().
        }

        public Builder addElement(String element) {
            mElements.add(element);
            return this;
        }

        public Builder addQualifiedElement(String element, FieldSelection nestedSelection) {
            mElements.add(qualify(element, nestedSelection));
            return this;
        }

        /**
         * The built selection gets its own copy of this builder's set, so later additions through
         * the same builder do not show up in it.
         */
        public FieldSelection build() {
            return new FieldSelection(new TreeSet<>(mElements));
        }
    }

    /**
     * Copies each element into a fresh builder, so changes made through it never reach this
     * selection.
     */
    public Builder toBuilder() {
        Builder builder = new Builder();
        for (String s : mElements) {
            builder.addElement(s);
        }
        return builder;
    }

    public String asString() {
        return joinElements(this);
    }
}
