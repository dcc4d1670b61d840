/*
 * Pairs the community with the post query being edited and serves as the data of a post-aware save
 * state. Equality and hashing use both values, so PostAwareState.equals sees two states as equal
 * when their pairs match. Either value may be null; nothing here checks them.
 */
package com.calvinor.android.features.community.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class SavePostData {

    private final Community community;

    private final PostQuery query;

    public SavePostData(Community community, PostQuery query) {
        this.community = community;
        this.query = query;
    }

    public Community getCommunity() {
        return community;
    }

    public PostQuery getQuery() {
        return query;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final SavePostData that = (SavePostData) other;
        return Objects.equals(community, that.community) && Objects.equals(query,
                that.query);
    }

    @Override
    public int hashCode() {
        return Objects.hash(community, query);
    }

    @NonNull
    @Override
    public String toString() {
        // Prints both parts, nesting the full PostQuery text.
        return "SavePostData{" + "mCommunity=" + community + ", mPostQuery=" + query + '}';
    }
}
