/*
 * A task that fetches a single post for a PostQuery, stores it and reports completion. Unlike the
 * SimpleTask-based tasks, it extends BaseTask with its own Error type, so failures carry both a
 * message and a violation flag. On Success, the ApiPost is turned into a Post by PostModelMapper
 * without community or instance data and saved through PostStore.savePost. The success value holds
 * the original query rather than the loaded post.
 */
package com.calvinor.android.features.community.interactor;

import com.calvinor.android.common2.PostResult;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.community.data.CommunityDataStore;
import com.calvinor.android.features.community.post.Post;
import com.calvinor.android.features.community.post.PostQuery;
import com.calvinor.android.features.community.post.mapper.PostModelMapper;
import com.calvinor.android.http.model.ApiPost;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

/**
 * The third type argument sets Error as the error value, so notifyError here takes an Error object
 * instead of a plain string.
 */
public final class PostLoadUseCase extends BaseTask<PostLoadUseCase.Params, PostLoadUseCase.Result2, PostLoadUseCase.Error> {

    private final CommunityDataStore dataStore;
    private final PostStore          postStore;
    private final UserNameFormatter  config;


    public static final class Result2 implements BaseTask.ResponseValues {
        private final PostQuery post;


        public Result2(PostQuery post) {
            this.post = post;
        }


        public PostQuery getPost() {
            return post;
        }

        /** The middleware reads the saved post as postQuery. */
        public PostQuery getPostQuery() {
            return post;
        }
    }

    /**
     * Error value made of a message and a violation flag.
     */
    public static final class Error implements BaseTask.ResponseValues {
        private final String  message;
        private final boolean violation;


        public Error(String message, boolean violation) {
            this.message   = message;
            this.violation = violation;
        }


        /** Returns the error message, the same value as getMessage. */
        public String getId() {
            return message;
        }

        public String getMessage() {
            return message;
        }


        public boolean isViolation() {
            return violation;
        }
    }

    public static final class Params implements SimpleTask.SimpleRequestValues {
        private final PostQuery post;


        public Params(PostQuery post) {
            this.post = post;
        }


        public PostQuery getPost() {
            return post;
        }
    }


    public PostLoadUseCase(CommunityDataStore dataStore, PostStore postStore, UserNameFormatter config, Params params) {
        super(params);
        this.dataStore = dataStore;
        this.postStore = postStore;
        this.config    = config;
    }


    @Override
    protected void run(Params params) {
        PostQuery postId = params.getPost();

        // createLoader returns a PostResult; only its Error and Success subtypes lead to a
        // notification.
        PostResult result = dataStore.createLoader(postId);

        if (result instanceof PostResult.Error) {
            PostResult.Error error = (PostResult.Error)result;

            // The store's violation flag is copied unchanged, so listeners can tell a flagged
            // failure from an ordinary one through isViolation.
            notifyError(new Error(error.getErrorMsg(), error.isViolation()));
        }
        else if (result instanceof PostResult.Success) {
            ApiPost post = ((PostResult.Success)result).getPost();

            // The community and instance are passed as null, so the saved model has none of the
            // lookups that PostMapper performs for post lists.
            Post model = PostModelMapper.toModel(post, null, null, config);

            postStore.savePost(model);
            // Success carries the PostQuery from Params; callers read the stored post from
            // PostStore, not from this result.
            notifySuccess(new Result2(postId));
        }
    }
}
