package com.calvinor.android.mvp;

/**
 * View bound to a presenter.
 */
public interface BaseView {

    /**
     * @return whether the view is attached.
     */
    boolean isAttached();
}
