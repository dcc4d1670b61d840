/*
 * Writes a comment's mark-as-relevant state into the CacheStore and reports the store's outcome.
 * run passes the content id, comment id and flag to updateEntry, then wraps the boolean it returns
 * in the result. A false from the store is still delivered through notifySuccess, so listeners
 * must read isSuccess to detect a write that did not succeed.
 */
package com.calvinor.android.comment.action;

import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class ToggleCommentFlag
        extends SimpleTask<ToggleCommentFlag.ToggleCommentFlagParams, ToggleCommentFlag.ToggleCommentFlagResult> {
    private final CacheStore repository;

    public ToggleCommentFlag(CacheStore repository, ToggleCommentFlagParams params) {
        super(params);
        this.repository = repository;
    }

    @Override
    protected void run(ToggleCommentFlagParams params) {
        // The content id comes first and the comment id second, the reverse of the order in the
        // params constructor.
        boolean success = repository.updateEntry(params.getContentId(),
                                                 params.getCommentId(),
                                                 params.isMarkedAsRelevant());
        notifySuccess(new ToggleCommentFlagResult(success));
    }

    /**
     * Holds the comment id, the content id and the mark-as-relevant state to write.
     */
    public static final class ToggleCommentFlagParams
            implements SimpleTask.SimpleRequestValues {
        private final String commentId;
        private final String contentId;
        private final boolean markedAsRelevant;

        public ToggleCommentFlagParams(String commentId, String contentId, boolean markedAsRelevant) {
            this.commentId = commentId;
            this.contentId = contentId;
            this.markedAsRelevant = markedAsRelevant;
        }

        /**
         * Although private, run can call it because a nested class shares access with its
         * enclosing class.
         */
        private String getContentId() {
            return contentId;
        }

        public String getCommentId() {
            return commentId;
        }

        public boolean isMarkedAsRelevant() {
            return markedAsRelevant;
        }
    }

    public static final class ToggleCommentFlagResult implements BaseTask.ResponseValues {
        private final boolean success;

        public ToggleCommentFlagResult(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
