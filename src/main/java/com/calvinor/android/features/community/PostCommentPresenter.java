/*
 * Presenter contract for SavePostCommentView: load by post id, plus start, stop and destroy.
 */
package com.calvinor.android.features.community;

import com.calvinor.android.mvp.BasePresenter;

public interface PostCommentPresenter extends BasePresenter<SavePostCommentView> {

    void load(String postId);

    void start();

    void stop();

    void destroy();

}
