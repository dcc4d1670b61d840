package com.calvinor.android.util;

import java.util.Comparator;

/**
 * The result of comparing one class to another.
 * The functions in this class are meant to be chained.
 * <p>
 * The following Comparison orders by name, then by a comparator on sex, then by a boolean flag.
 * <pre>
 *     Comparison.start()
 *              .compareComparable(name1, name2)
 *              .compareWith(sex1, sex2, SEX_COMPARATOR)
 *              .compareBoolean(flag1, flag2)
 *              .getSign();
 * </pre>
 * <p>
 * Once a comparison is not equal, later comparisons are ignored.
 */
public abstract class Comparison {

    /**
     * The constructor is private, so only the classes in this file extend it. less, greater and
     * equal are the only instances.
     */
    private Comparison() {
    }

    /**
     * Starts a comparison chain.
     */
    public static Comparison start() {
        // A chain keeps no mutable state, so one shared starting instance serves every caller.
        return equal;
    }

    /**
     * This object was found to be lesser than the other object.
     */
    private static final Comparison less = new ConstantResult(-1);

    /**
     * This object was found to be greater than the other object.
     */
    private static final Comparison greater = new ConstantResult(1);

    /**
     * This object may not literally be equal to the other object.
     * However, it can be considered to be equal to the other object.
     */
    private static final Comparison equal = new Comparison() {

        @Override
        public Comparison compareComparable(Comparable left, Comparable right) {
            // Raw Comparable: a null left throws NullPointerException, and a right of an
            // incompatible type can throw ClassCastException.
            return fromSign(left.compareTo(right));
        }

        @Override
        public <T> Comparison compareWith(T left, T right, Comparator<T> comparator) {
            int comparisonResult = comparator.compare(left, right);
            return fromSign(comparisonResult);
        }

        @Override
        public Comparison compareBoolean(boolean left, boolean right) {
            // The arguments are swapped so that true sorts first. compareBoolean(true, false)
            // yields less, or -1.
            return fromSign(Boolean.compare(right, left));
        }

        // Collapses any magnitude to one of three results. A compareTo result of -7 becomes less,
        // and 42 becomes greater.
        Comparison fromSign(int comparisonResult) {
            return comparisonResult < 0 ?
                    less :
                    comparisonResult > 0 ?
                            greater :
                            equal;
        }

        @Override
        public int getSign() {
            return 0;
        }
    };

    /**
     * @return {@code -1, 0 or 1} based on the result of all comparisons so far.
     */
    public abstract int getSign();

    /**
     * Adds a new comparison statement that compares two comparable objects.
     * @param left the left hand side of the comparison.
     * @param right the right hand side of the comparison.
     * @return the comparison result so far.
     */
    public abstract Comparison compareComparable(
            Comparable<?> left,
            Comparable<?> right);

    /**
     * Adds a new comparison statement that compares two objects with a comparator.
     * @param left the left hand side of the comparison.
     * @param right the right hand side of the comparison.
     * @param comparator the comparator to be used.
     * @return the comparison result so far.
     */
    public abstract <T> Comparison compareWith(
            T left,
            T right,
            Comparator<T> comparator);

    /**
     * Adds a new comparison statement that compares two booleans, {@code true} ordered first.
     * @param left the first boolean value.
     * @param right the second boolean value.
     * @return the comparison result so far.
     */
    public abstract Comparison compareBoolean(
            boolean left,
            boolean right);

    /**
     * A decided comparison result which keeps its sign and ignores further comparisons.
     */
    private static final class ConstantResult extends Comparison {

        /**
         * Fixed at -1 or 1 once a difference is found.
         */
        final int sign;

        ConstantResult(int sign) {
            this.sign = sign;
        }

        @Override
        public int getSign() {
            return sign;
        }

        @Override
        public Comparison compareComparable(Comparable<?> left, Comparable<?> right) {
            // A decided result ignores later arguments and never calls their compareTo or
            // comparator.
            return this;
        }

        @Override
        public <T> Comparison compareWith(T left, T right, Comparator<T> comparator) {
            return this;
        }

        @Override
        public Comparison compareBoolean(boolean left, boolean right) {
            return this;
        }
    }
}
