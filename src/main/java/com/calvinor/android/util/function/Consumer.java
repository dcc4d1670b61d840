/*
 * Callback that takes one value and returns nothing; Stream.forEach passes each live element to
 * it.
 */
package com.calvinor.android.util.function;

public abstract class Consumer<T> {

    public abstract void accept(T t);
}
