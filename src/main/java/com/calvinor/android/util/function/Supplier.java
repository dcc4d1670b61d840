/*
 * Produces a value on demand; collectInternal calls it once per collect to get the container.
 */
package com.calvinor.android.util.function;

public interface Supplier<T> {
    T get();
}
