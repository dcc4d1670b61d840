/*
 * Immutable bit mask of pending comment updates. Each withXFlag method returns a new mask with one
 * bit set or cleared and the other bits kept. Equality and hashing use only the int value.
 */
package com.calvinor.android.comment.model;

import java.util.Objects;

public final class CommentMask {
    private final int mask;

    public CommentMask(int mask) {
        this.mask = mask;
    }

    /**
     * True when any bit is set, including bits outside the like (1), hide (2) and relevant (4) flags.
     */
    public boolean isSet() {
        return mask != 0;
    }

    /**
     * Takes the bits selected by mask from value and the other bits from the current mask. For
     * example, current 5 (like and relevant) with withHideFlag(true) gives 2 | (~2 & 5) = 7, and
     * then withLikeFlag(false) gives 0 | (~1 & 7) = 6.
     */
    public CommentMask applyMask(int value, int mask) {
        return new CommentMask(value & mask | ~mask & this.mask);
    }

    public CommentMask withLikeFlag(boolean value) {
        return applyMask(value ? 1 : 0, 1);
    }

    public CommentMask withHideFlag(boolean value) {
        return applyMask(value ? 2 : 0, 2);
    }

    public CommentMask withRelevantFlag(boolean value) {
        return applyMask(value ? 4 : 0, 4);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CommentMask.class != obj.getClass()) {
            return false;
        }
        CommentMask that = (CommentMask) obj;
        return mask == that.mask;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mask);
    }

    @Override
    public String toString() {
        return "SyncUpdateCommentMask{"
                + "mCurrentMask=" + mask
                + '}';
    }

    public int getMask() {
        return mask;
    }
}
