package com.calvinor.android.util.function;

/**
 * Two-argument callback used by Collector accumulators.
 */
public abstract class BiConsumer<T, U> {

    /**
     * Performs this operation on the given arguments.
     *
     * @param t the first input argument
     * @param u the second input argument
     */
    public abstract void accept(T t, U u);
}
