/*
 * A task that takes a post id, calls CommunityDataStore.setHidden with true for it, and then
 * reports success with an empty Result2.
 */
package com.calvinor.android.features.community.interactor;

import com.calvinor.android.features.community.data.CommunityDataStore;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class PostLikeUseCase extends SimpleTask<PostLikeUseCase.Params, PostLikeUseCase.Result2> {

    private final CommunityDataStore dataStore;


    public static final class Result2 implements BaseTask.ResponseValues {}

    public static final class Params implements SimpleRequestValues {
        private final String id;


        public Params(String id) {
            this.id = id;
        }


        public String getId() {
            return id;
        }
    }


    public PostLikeUseCase(CommunityDataStore dataStore, Params params) {
        super(params);
        this.dataStore = dataStore;
    }


    @Override
    protected void run(Params params) {

        // The call's outcome is not inspected, so success is reported whenever setHidden returns
        // without throwing.
        dataStore.setHidden(params.getId(), true);

        notifySuccess(new Result2());
    }
}
