/*
 * A task that deletes a post. run asks CommunityDataStore.removePost for the id first. Only when
 * that returns an EmptyMessage is the post removed locally through PostStore.deleteInstance and
 * success reported. An ErrorMessage is forwarded as an error message and leaves the local copy in
 * place.
 */
package com.calvinor.android.features.community.interactor;

import com.calvinor.android.common2.MessageState;
import com.calvinor.android.features.community.data.CommunityDataStore;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class PostDeleteUseCase extends SimpleTask<PostDeleteUseCase.Params, PostDeleteUseCase.Result2> {

    private final CommunityDataStore dataStore;
    private final PostStore postStore;


    public static final class Result2 implements BaseTask.ResponseValues {
    }

    public static final class Params implements SimpleRequestValues {
        private final String id;


        public Params(String id) {
            this.id = id;
        }


        public String getId() {
            return id;
        }
    }


    public PostDeleteUseCase(CommunityDataStore dataStore, PostStore postsStore, Params params) {
        super(params);
        this.dataStore = dataStore;
        this.postStore = postsStore;
    }


    @Override
    protected void run(Params params) {
        String id = params.getId();

        MessageState result = dataStore.removePost(id);

        // Other MessageState subtypes match neither branch, so they produce no notification.
        if (result instanceof MessageState.ErrorMessage) {
            MessageState.ErrorMessage error = (MessageState.ErrorMessage) result;

            notifyError(error.getErrorMsg());
        }
        else if (result instanceof MessageState.EmptyMessage) {
            // The local delete follows the remote success, so a failed remote call never removes
            // the stored copy.
            postStore.deleteInstance(id);
            
            notifySuccess(new Result2());
        }
    }
}
