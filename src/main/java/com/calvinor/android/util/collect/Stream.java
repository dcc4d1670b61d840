/*
 * A small eager stream over a list that it never changes: an index array picks which items are
 * still in the stream and in what order. filter and distinctBy mark dropped slots with
 * Integer.MIN_VALUE, then compact shifts the kept indices forward and shrinks count; both change
 * this instance and return it. map, flatMap and sorted build a new list and wrap it in a new
 * Stream. Terminal methods read only indices[0..count).
 */
package com.calvinor.android.util.collect;

import com.calvinor.android.util.OptionalValue;
import com.calvinor.android.util.function.BiConsumer;
import com.calvinor.android.util.function.Consumer;
import com.calvinor.android.util.function.Function;
import com.calvinor.android.util.function.Predicate;
import com.calvinor.android.util.function.Supplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class Stream<T> {

    private final List<T> items;
    /**
     * indices[0..count) hold positions in items of the live elements, in stream order; slots at or
     * past count are stale after compaction and never read.
     */
    private final int[] indices;
    private int count;

    private Stream(List<T> items) {
        this.items = Objects.requireNonNull(items);

        this.count = items.size();
        this.indices = new int[count];
        for (int i = 0; i < count; ++i)
            indices[i] = i;
    }

    /**
     * Runs the three collector steps over the live indices only, so earlier filter or distinct
     * calls are honoured.
     */
    private <R, A> R collectInternal(Supplier<A> supplier,
                                     BiConsumer<A, T> accumulator,
                                     Function<A, R> finisher) {
        final A a = supplier.get();
        for (int i = 0; i < count; ++i) {
            accumulator.accept(a, items.get(indices[i]));
        }

        return finisher.apply(a);
    }

    /**
     * Transfer all valid items at the beginning of the indices array. The actual count is updated
     * once done.
     */
    private void compact() {
        // Order-keeping in-place pass where sup is the next write slot. For indices
        // {0,MIN,2,MIN,4} with count 5, the kept values become {0,2,4} at the front and count
        // becomes 3.
        final int[] ia = indices;
        final int length = count;
        int sup = 0;

        for(int i = 0; i < length; ++i) {
            if (ia[i] != Integer.MIN_VALUE) {
                if (i != sup) {
                    ia[sup] = ia[i];
                }

                sup++;
            }
        }

        count = sup;
    }

    public static <T> Stream<T> of(List<T> items) {
        return new Stream<T>(items);
    }

    /**
     * Stops at the first match through noneMatch, and is false for an empty stream.
     */
    public boolean anyMatch(Predicate<T> p) {
        return !noneMatch(p);
    }

    public <R, A> R collect(Collector<T, A, R> collector) {
        return collectInternal(collector.supplier(), collector.accumulator(), collector.finisher());
    }

    /**
     * Removes all duplicates in this stream and returns the same.
     */
    public Stream<T> distinct() {
        return distinctBy(Function.<T>identity());
    }

    /**
     * Removes all duplicates in this stream and returns the same.
     */
    public <R> Stream<T> distinctBy(Function<T, R> fn) {
        // The first element for each key from fn is kept, keys being compared by the HashSet's
        // equals and hashCode; later elements with a seen key are marked, then removed by compact.
        final Set<R> set = new HashSet<>(count);
        for(int i = 0; i < count; ++i) {
            final R r = fn.apply(items.get(indices[i]));
            if (set.contains(r)) {
                indices[i] = Integer.MIN_VALUE;
            }else {
                set.add(r);
            }
        }

        compact();

        return this;
    }

    /**
     * Remove all non accepted elements and returns the stream.
     */
    public Stream<T> filter(Predicate<T> predicate) {
        for(int i =0; i < count; ++i) {
            if (!predicate.test(items.get(indices[i]))) {
                indices[i] = Integer.MIN_VALUE;
            }
        }

        compact();

        return this;
    }

    public OptionalValue<T> findFirst() {
        // Empty when filtering has left no elements.
        return count > 0 ? OptionalValue.of(items.get(indices[0])) : OptionalValue.<T>empty();
    }

    /**
     * Concatenates the lists returned for each element, in order, into a new stream;
     * ArrayList.addAll throws NullPointerException if mf returns null.
     */
    public <V> Stream<V> flatMap(Function<T, List<V>> mf) {
        final List<V> r = new ArrayList<>();

        for(int i = 0; i < count; ++i) {
            final List<V> l = mf.apply(items.get(indices[i]));
            r.addAll(l);
        }

        return of(r);
    }

    /**
     * Returns this stream, so more steps can follow.
     */
    public Stream<T> forEach(Consumer<T> consumer) {
        for(int i = 0; i < count; ++i) {
            consumer.accept(items.get(indices[i]));
        }

        return this;
    }

    public <V> Stream<V> map(Function<T, V> tf) {
        final List<V> r = new ArrayList<>(count);

        for(int i =0; i < count; ++i) {
            final V elm = tf.apply(items.get(indices[i]));
            r.add(elm);
        }

        return of(r);
    }

    public boolean noneMatch(Predicate<T> p) {
        for(int i = 0; i < count; ++i) {
            if (p.test(items.get(indices[i]))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sorts a copy of the live elements; Collections.sort is stable, so equal elements keep their
     * order, and this stream is left unchanged.
     */
    public Stream<T> sorted(Comparator<T> comparator) {
        final List<T> items = collect(Collectors.<T>toList());
        Collections.sort(items, comparator);
        return of(items);
    }
}
