/*
 * Boolean test with composition helpers; isNotNull is built by negating the shared null test.
 */
package com.calvinor.android.util.function;

public interface Predicate<T> {

    Predicate IS_NULL = new Predicate() {
        @Override
        public boolean test(Object t) {
            return t == null;
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> Predicate<T> isNotNull() {
        return (Predicate<T>) IS_NULL.negate();
    }

    public abstract boolean test(T t);

    /**
     * Short-circuits, so other is not called when this test is false.
     */
    default Predicate<T> and(final Predicate<T> other) {
        final Predicate<T> self = this;
        return new Predicate<T>() {
            @Override
            public boolean test(T t) {
                return self.test(t) && other.test(t);
            }
        };
    }

    default Predicate<T> negate() {
        final Predicate<T> self = this;
        return new Predicate<T>() {
            @Override
            public boolean test(T t) {
                return !(self.test(t));
            }
        };
    }
}
