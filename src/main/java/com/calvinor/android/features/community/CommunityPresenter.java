/*
 * Presenter contract for CommunityPostsView: load by community id, plus start, stop and destroy.
 */
package com.calvinor.android.features.community;

import com.calvinor.android.mvp.BasePresenter;

public interface CommunityPresenter extends BasePresenter<CommunityPostsView> {

    void load(String communityId);

    void start();

    void stop();

    void destroy();
}
