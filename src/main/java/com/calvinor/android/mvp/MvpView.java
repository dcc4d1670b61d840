package com.calvinor.android.mvp;

/**
 * View bound to a presenter.
 */
public interface MvpView {

    /**
     * @return whether the view is attached.
     */
    boolean isAttached();
}
