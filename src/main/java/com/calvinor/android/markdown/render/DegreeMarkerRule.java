/*
 * Makes the degree sign an emphasis delimiter that only acts on runs of two or more.
 */
package com.calvinor.android.markdown.render;

public final class DegreeMarkerRule extends org.commonmark.internal.inline.EmphasisDelimiterProcessor {
    public DegreeMarkerRule() {
        super('°');
    }

    @Override
    public int getMinLength() {
        return 2;
    }
}
