/*
 * Task that likes or unlikes one content item through SearchService and reports the boolean
 * outcome as success or error. The params hold the content id and the like flag, and run passes
 * both straight to likeContent.
 */
package com.calvinor.android.features.search.presentation;

import com.calvinor.android.features.search.paging.SearchService;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class LikeContentUseCase
        extends SimpleTask<
                LikeContentUseCase.LikeContentParams, LikeContentUseCase.LikeContentResult> {
    private final SearchService service;

    public LikeContentUseCase(SearchService searchService, LikeContentParams likeContentParams) {
        super(likeContentParams);
        this.service = searchService;
    }

    @Override
    protected void run(LikeContentParams likeContentParams) {
        String contentId = likeContentParams.getContentId();
        boolean likeUnlike = likeContentParams.getLike();
        // A true return yields an empty LikeContentResult, which signals success only. False
        // yields an error text naming the content id, so the caller can tell which item failed.
        if (this.service.likeContent(contentId, likeUnlike)) {
            notifySuccess(new LikeContentResult());
        } else {
            notifyError("Impossible to like/unlike the content with id " + contentId);
        }
    }

    /**
     * Immutable input; the id is not checked, so a null or empty id reaches the service unchanged.
     */
    public final static class LikeContentParams implements SimpleTask.SimpleRequestValues {
        private final String contentId;
        private final boolean like;

        public LikeContentParams(String contentId, boolean like) {
            this.contentId = contentId;
            this.like = like;
        }

        public String getContentId() {
            return contentId;
        }

        public boolean getLike() {
            return like;
        }
    }

    public final static class LikeContentResult implements BaseTask.ResponseValues {
    }
}
