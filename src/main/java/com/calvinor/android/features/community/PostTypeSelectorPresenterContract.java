package com.calvinor.android.features.community;

/**
 * Presenter of the post type picker: watches one community between start and stop.
 */
public interface PostTypeSelectorPresenterContract {

    void setCommunityId(String communityId);

    void attach(PostTypeSelectorViewContract view);

    void detach();

    void start();

    void stop();

    void destroy();
}
