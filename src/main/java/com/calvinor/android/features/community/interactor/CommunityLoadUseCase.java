/*
 * A task that loads one community by id. run reads the id from Params, asks
 * CommunityRepository.getInstanceById for the community, and always reports success with Result2
 * wrapping whatever the repository returned. No error path exists here, so any failure inside the
 * repository call surfaces as an exception from run.
 */
package com.calvinor.android.features.community.interactor;

import com.calvinor.android.features.community.post.Community;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class CommunityLoadUseCase extends SimpleTask<CommunityLoadUseCase.Params, CommunityLoadUseCase.Result2> {

    private final CommunityRepository communityRepository;


    public static abstract class LoadCallback extends SimpleTask.DefaultCallback<Result2> {

    }

    public static final class Result2 implements BaseTask.ResponseValues {
        private final Community community;


        public Result2(Community community) {
            this.community = community;
        }


        public Community getCommunity() {
            return community;
        }
    }

    public static final class Params implements SimpleRequestValues {
        private final String communityId;


        public Params(String communityId) {
            this.communityId = communityId;
        }


        /**
         * Private, but run in the enclosing class can still call it, because Java lets a top-level
         * class reach the private members of its nested classes.
         */
        private String getCommunityId() {
            return communityId;
        }
    }


    public CommunityLoadUseCase(CommunityRepository communityRepository, Params params) {
        super(params);
        this.communityRepository = communityRepository;
    }


    @Override
    protected void run(Params params) {
        Community community = loadCommunity(params.getCommunityId());

        // Success is reported even when the repository returns null; callers must check
        // getCommunity.
        notifySuccess(new Result2(community));
    }

    private Community loadCommunity(String communityId) {
        return communityRepository.getInstanceById(communityId);
    }
}
