/*
 * Describes a three-step reduction: a supplier makes a container, an accumulator folds each
 * element into it, and a finisher turns the container into the result. Stream.collect fetches all
 * three and runs them in that order. Both factories wrap the given functions in an anonymous
 * subclass, and of passes the shared identity function as finisher, so the filled container itself
 * is the result.
 */
package com.calvinor.android.util.collect;

import com.calvinor.android.util.function.BiConsumer;
import com.calvinor.android.util.function.Function;
import com.calvinor.android.util.function.Supplier;

public abstract class Collector<T, A, R> {

    public static <T, R> Collector<T, R, R> of(Supplier<R> supplier, BiConsumer<R, T> accumulator) {
        return ofWithFinisher(supplier, accumulator, Function.<R>identity());
    }

    public static <T, A, R> Collector<T, A, R> ofWithFinisher(final Supplier<A> supplier,
                                                              final BiConsumer<A, T> accumulator, final Function<A, R> finisher) {
        return new Collector<T, A, R>() {
            @Override
            public BiConsumer<A, T> accumulator() {
                return accumulator;
            }

            @Override
            public Function<A, R> finisher() {
                return finisher;
            }

            @Override
            public Supplier<A> supplier() {
                return supplier;
            }
        };
    }

    public abstract BiConsumer<A, T> accumulator();

    public abstract Function<A, R> finisher();

    public abstract Supplier<A> supplier();
}
