package com.calvinor.android.mvp;

/**
 * A presenter bound to a view.
 *
 * @param <V> the view implementation.
 */
public interface BasePresenter<V extends BaseView> {

    /**
     * Attach the view to the presenter.
     *
     * @param view view to attach.
     */
    void attachView(V view);

    /**
     * Detach view from the presenter.
     */
    void detachView();
}
