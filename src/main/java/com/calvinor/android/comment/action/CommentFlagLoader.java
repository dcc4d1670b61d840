/*
 * Background task that asks the cache store whether an entry exists for a comment id, a content id
 * and a flag, and reports the answer through the SimpleTask success callback. The three values
 * travel in CommentFlagParams, which the constructor hands to the superclass, and run receives
 * them back to query the store.
 */
package com.calvinor.android.comment.action;

import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class CommentFlagLoader
        extends SimpleTask<CommentFlagLoader.CommentFlagParams, CommentFlagLoader.CommentFlagResult> {

    public static final class CommentFlagResult implements BaseTask.ResponseValues {
        public CommentFlagResult(boolean hasEntry) {}
    }

    public static final class CommentFlagParams implements SimpleTask.SimpleRequestValues {
        private final String commentId;
        private final String contentId;
        private final boolean flag;

        public CommentFlagParams(String commentId, String contentId, boolean flag) {
            this.commentId = commentId;
            this.contentId = contentId;
            this.flag = flag;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getContentId() {
            return contentId;
        }

        public boolean isFlag() {
            return flag;
        }

    }

    private final CacheStore dataSource;

    public CommentFlagLoader(CacheStore dataSource, CommentFlagParams requestValues) {
        super(requestValues);
        this.dataSource = dataSource;
    }

    @Override
    protected void run(CommentFlagParams params) {
        final String commentId = params.getCommentId();
        final String contentId = params.getContentId();
        final boolean flag = params.isFlag();
        // The lookup is a blocking call inside run, and success is reported only after it returns.
        // Nothing here calls notifyError, so an exception from the store propagates out of run.
        boolean hasEntry = dataSource.hasEntry(commentId, contentId, flag);
        notifySuccess(new CommentFlagResult(hasEntry));
    }

}
