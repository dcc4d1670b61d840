/*
 * Stores three yes/no flags, one per network, and compares them by value, so two instances with
 * the same flags are equal and hash alike.
 */
package com.calvinor.android.features.socialadvocacy.dashboard;

/**
 * Immutable flags for the LinkedIn, Twitter and Facebook social networks.
 */
public final class SharedSocialNetwork {
    private final boolean linkedIn;
    private final boolean twitter;
    private final boolean facebook;

    public SharedSocialNetwork(final boolean linkedIn, final boolean twitter, final boolean facebook) {
        this.linkedIn = linkedIn;
        this.twitter = twitter;
        this.facebook = facebook;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SharedSocialNetwork)) {
            return false;
        }
        SharedSocialNetwork other = (SharedSocialNetwork) o;
        return linkedIn == other.linkedIn && twitter == other.twitter && facebook == other.facebook;
    }

    @Override
    public int hashCode() {
        // Each flag counts as 0 or 1 in a base-31 sum, so the eight combinations give distinct
        // codes from 0 to 993. For example, true, false, true gives 1, then 31, then 962.
        int result = linkedIn ? 1 : 0;
        result = result * 31 + (twitter ? 1 : 0);
        result = result * 31 + (facebook ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SharedSocialNetwork(linkedIn=" + linkedIn + ", twitter=" + twitter + ", facebook=" + facebook + ")";
    }
}
