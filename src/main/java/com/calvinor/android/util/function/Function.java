/*
 * Single-argument transform used by streams and collectors, with a shared identity instance and
 * composition through andThen.
 */
package com.calvinor.android.util.function;

public interface Function<T, R> {

    /**
     * One raw instance serves every identity type, because it hands back its argument unchanged.
     */
    Function IDENTITY = new Function() {
        @Override
        public Object apply(Object o) {
            return o;
        }
    };

    public static <T> Function<T, T> identity() {
        //noinspection unchecked
        return IDENTITY;
    }

    public abstract R apply(T t);

    /**
     * Applies this function first, then after: with this as x+1 and after as x*2, 3 maps to 8.
     */
    default <V> Function<T, V> andThen(final Function<R, V> after) {
        final Function<T, R> self = this;
        return new Function<T, V>() {
            @Override
            public V apply(T t) {
                return after.apply(self.apply(t));
            }
        };
    }
}
