package com.calvinor.android.util;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Lazily computes a value once, with double-checked locking; {@code null} results are recomputed.
 */
public abstract class LazyValue<T> {
    private final AtomicReference<OptionalValue<T>> cache = new AtomicReference<>(OptionalValue.empty());

    protected abstract T compute();

    public final T get() {
        if (!cache.get().isPresent()) {
            synchronized (cache) {
                // Checked again under the lock, so only one thread computes at a time.
                if (!cache.get().isPresent()) {
                    cache.set(OptionalValue.ofNullable(compute()));
                }
            }
        }
        // If compute returned null, the cache stays empty and this throws NoSuchElementException.
        // The next get computes again.
        return cache.get().get();
    }
}
