/*
 * Writes an enabled flag for a content id into the CacheStore, then reports success with an empty
 * result. run calls setEnabled before notifySuccess, so listeners are told only after the store
 * call has returned; if setEnabled throws, no success is reported.
 */
package com.calvinor.android.comment.action;

import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class SetCommentState
        extends SimpleTask<SetCommentState.SetCommentStateParams, SetCommentState.SetCommentStateResult> {
    private final CacheStore repository;

    public SetCommentState(CacheStore repository, SetCommentStateParams params) {
        super(params);
        this.repository = repository;
    }

    @Override
    protected void run(SetCommentStateParams params) {
        repository.setEnabled(params.getContentId(), params.isEnabled());
        notifySuccess(new SetCommentStateResult());
    }

    /**
     * Immutable pair of content id and enabled flag, handed to CacheStore.setEnabled unchanged.
     */
    public static final class SetCommentStateParams
            implements SimpleTask.SimpleRequestValues {
        private final String contentId;
        private final boolean isEnabled;

        public SetCommentStateParams(String contentId, boolean isEnabled) {
            this.contentId = contentId;
            this.isEnabled = isEnabled;
        }

        public String getContentId() {
            return contentId;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

    }

    /**
     * Has no fields; receiving it only signals that the write call completed.
     */
    public static final class SetCommentStateResult implements BaseTask.ResponseValues {
    }
}
