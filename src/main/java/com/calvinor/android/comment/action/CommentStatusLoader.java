/*
 * Task that sends a comment id and a relevant flag to the cache store's openStore. It turns the
 * MessageState that comes back into either an error or an empty success.
 */
package com.calvinor.android.comment.action;

import com.calvinor.android.common2.MessageState;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class CommentStatusLoader
        extends SimpleTask<CommentStatusLoader.CommentStatusParams, CommentStatusLoader.CommentStatusResult> {

    /**
     * Carries no data; success alone signals completion.
     */
    public static final class CommentStatusResult implements BaseTask.ResponseValues {}

    public static final class CommentStatusParams implements SimpleTask.SimpleRequestValues {
        private final String commentId;
        private final boolean relevant;

        public CommentStatusParams(String commentId, boolean relevant) {
            this.commentId = commentId;
            this.relevant = relevant;
        }

        public String getCommentId() {
            return commentId;
        }

        public boolean isRelevant() {
            return relevant;
        }

    }

    private final CacheStore dataSource;

    public CommentStatusLoader(CacheStore dataSource, CommentStatusParams requestValues) {
        super(requestValues);
        this.dataSource = dataSource;
    }

    @Override
    protected void run(CommentStatusParams params) {
        String commentId = params.getCommentId();
        boolean markAsRelevant = params.isRelevant();
        MessageState messageState = dataSource.openStore(commentId, markAsRelevant);

        // Only ErrorMessage and EmptyMessage produce a callback. The first forwards its error
        // message to notifyError, and the second reports an empty CommentStatusResult. Any other
        // state, null included, returns without notifying.
        if (messageState instanceof MessageState.ErrorMessage) {
            notifyError(((MessageState.ErrorMessage)messageState).getErrorMsg());
        } else if (messageState instanceof MessageState.EmptyMessage) {
            notifySuccess(new CommentStatusResult());
        }
    }

}
