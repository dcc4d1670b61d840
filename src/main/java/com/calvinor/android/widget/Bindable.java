package com.calvinor.android.widget;

/**
 * A view or view holder that shows one item.
 *
 * @param <T> the type of the item shown
 */
public interface Bindable<T> {

    void bind(T item);
}
