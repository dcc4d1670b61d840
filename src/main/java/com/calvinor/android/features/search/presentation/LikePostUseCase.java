/*
 * Task that likes or unlikes a single post through SearchService.likePost and turns the boolean
 * reply into a success or error notification.
 */
package com.calvinor.android.features.search.presentation;

import com.calvinor.android.features.search.paging.SearchService;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class LikePostUseCase
        extends SimpleTask<LikePostUseCase.LikePostParams, LikePostUseCase.LikePostResult> {
    private final SearchService service;

    public LikePostUseCase(SearchService searchService, LikePostParams likePostParams) {
        super(likePostParams);
        this.service = searchService;
    }

    @Override
    protected void run(LikePostParams likePostParams) {

        String postId = likePostParams.getPostId();
        boolean likeUnlike = likePostParams.getLike();
        // Exactly one notification per normal run: an empty LikePostResult on true, or an error
        // text with the post id on false. Any exception thrown by likePost is not caught here.
        if (this.service.likePost(postId, likeUnlike)) {
            notifySuccess(new LikePostResult());
        } else {
            notifyError("Impossible to like/unlike the post with id " + postId);
        }
    }

    /**
     * Immutable pair of post id and like flag, read once in run.
     */
    public final static class LikePostParams implements SimpleTask.SimpleRequestValues {
        private final String postId;
        private final boolean like;

        public LikePostParams(String postId, boolean like){
            this.postId = postId;
            this.like = like;
        }

        public String getPostId() {
            return postId;
        }

        public boolean getLike() {
            return like;
        }
    }

    public final static class LikePostResult implements BaseTask.ResponseValues { }
}
