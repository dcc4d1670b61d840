/*
 * Task that sends a VoteDirection for one post through SearchService.votePost and reports the
 * boolean reply as success or as an error naming the post id.
 */
package com.calvinor.android.features.search.presentation;

import com.calvinor.android.features.community.post.VoteDirection;
import com.calvinor.android.features.search.paging.SearchService;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class VotePostUseCase
        extends SimpleTask<VotePostUseCase.VotePostParams, VotePostUseCase.VotePostResult> {
    private final SearchService service;

    public VotePostUseCase(SearchService searchService, VotePostParams params) {
        super(params);

        this.service = searchService;
    }

    @Override
    protected void run(VotePostUseCase.VotePostParams votePostParams) {
        String postId = votePostParams.getPostId();
        // getVote is private in VotePostParams but callable here because the params class is
        // nested in this one; it cannot be reached from other classes.
        VoteDirection voteDirection = votePostParams.getVote();

        // True yields an empty VotePostResult. False yields an error text, and the vote direction
        // is not included in that text.
        if (service.votePost(postId, voteDirection)) {
            this.notifySuccess(new VotePostResult());
        } else {
            this.notifyError("Impossible to vote up/down the post with id " + postId);
        }
    }

    public final static class VotePostParams implements SimpleTask.SimpleRequestValues {
        private final String postId;
        private final VoteDirection vote;

        public VotePostParams(String postId, VoteDirection vote) {
            this.postId = postId;
            this.vote = vote;
        }

        private VoteDirection getVote() {
            return vote;
        }

        public String getPostId() {
            return postId;
        }
    }

    public final static class VotePostResult implements BaseTask.ResponseValues {
    }
}
