/*
 * Runs a comment lookup as a task: the CommentQuery from the params goes to
 * CacheStore.createAdapter, and the ErrorState it returns decides which BaseTask callback fires.
 * An Error state is reported through notifyError with its message and violation flag, and an Idle
 * state through notifySuccess. Any other state produces no callback at all.
 */
package com.calvinor.android.comment.action;

import com.calvinor.android.common2.ErrorState;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.comment.model.CommentQuery;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class FetchComment
        extends BaseTask<FetchComment.FetchCommentParams, FetchComment.FetchCommentFailure, FetchComment.FetchCommentResult> {
    /**
     * Store queried by run; it is set at construction and never replaced.
     */
    private final CacheStore repository;

    public FetchComment(CacheStore repository, FetchCommentParams params) {
        super(params);
        this.repository = repository;
    }

    @Override
    protected void run(FetchCommentParams params) {
        CommentQuery commentQuery = params.getCommentQuery();
        ErrorState adapter = repository.createAdapter(commentQuery);

        if (adapter instanceof ErrorState.Error) {
            ErrorState.Error error = (ErrorState.Error) adapter;
            // The error message goes into the commentId slot of FetchCommentResult and the
            // violation flag into its isSuccess slot.
            notifyError(new FetchCommentResult(error.getErrorMsg(),
                                               error.isViolation()));
            return;
        }

        // The Error branch returns early, so this check is reached only for states that are not
        // Error.
        if (adapter instanceof ErrorState.Idle) {
            notifySuccess(new FetchCommentFailure(true));
        }
    }

    /**
     * Carries the single CommentQuery that run passes to createAdapter.
     */
    public static final class FetchCommentParams
            implements SimpleTask.SimpleRequestValues {
        private final CommentQuery commentQuery;

        public FetchCommentParams(CommentQuery commentQuery) {
            this.commentQuery = commentQuery;
        }

        public CommentQuery getCommentQuery() {
            return commentQuery;
        }
    }

    public static final class FetchCommentResult implements BaseTask.ResponseValues {
        private final String commentId;
        private final boolean isSuccess;

        public FetchCommentResult(String commentId, boolean isSuccess) {
            this.commentId = commentId;
            this.isSuccess = isSuccess;
        }

        public String getCommentId() {
            return commentId;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

    }

    /**
     * Keeps no fields and does not store its constructor argument, so a receiver learns only which
     * callback fired.
     */
    public static final class FetchCommentFailure implements BaseTask.ResponseValues {
        public FetchCommentFailure(boolean success) {
        }
    }
}
