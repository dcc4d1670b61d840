/*
 * Holds three integer counts for a share and compares them by value; equals, hashCode and toString
 * all read the same three fields, so any new field must be added to each of them.
 */
package com.calvinor.android.features.socialadvocacy.dashboard;

/**
 * Immutable result object representing social stats on a share.
 */
public final class ShareStats {

    private final int likeCount;
    private final int commentCount;
    private final int sharerCount;

    public ShareStats(final int likeCount, final int commentCount, final int sharerCount) {
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.sharerCount = sharerCount;
    }

    public final int getSharerCount() {
        return sharerCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShareStats)) {
            return false;
        }
        ShareStats other = (ShareStats) o;
        return likeCount == other.likeCount && commentCount == other.commentCount && sharerCount == other.sharerCount;
    }

    @Override
    public int hashCode() {
        // Folds the counts with multiplier 31. For example, (1, 2, 3) gives (1*31+2)*31+3 = 1026;
        // large counts overflow and wrap, which still agrees with equals.
        return (likeCount * 31 + commentCount) * 31 + sharerCount;
    }

    @Override
    public String toString() {
        return "ShareStats(likeCount=" + likeCount + ", commentCount=" + commentCount + ", sharerCount=" + sharerCount + ")";
    }
}
