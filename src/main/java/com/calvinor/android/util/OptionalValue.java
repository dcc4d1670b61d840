package com.calvinor.android.util;

import com.calvinor.android.util.function.Function;
import com.calvinor.android.util.function.Supplier;

import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * A wrapper object for values that may be {@code null}.
 * <p>
 * <p>It provides a {@link #map} method, which allows computation to be performed on optional values without the need to
 * explicitly check for a {@code null} value.
 * <p>
 * <p>Additional methods that depend on the presence or absence of a mValue, such as {@code filter()} and {@code flatMap()},
 * have not been implemented.
 *
 * @param <T> the type of mValue in this {@code Optional}.
 * @see java.util.Optional
 * @see com.calvinor.android.util.Function
 * @see com.calvinor.android.util.Supplier
 */
public final class OptionalValue<T> {
    /**
     * Common instance for {@code empty()}.
     */
    private static final OptionalValue<?> EMPTY = new OptionalValue<>();

    /**
     * If non-null, the value; if null, indicates no mValue is present.
     */
    private final T value;

    /**
     * Constructs an empty instance.
     */
    private OptionalValue() {
        // Used only for the shared EMPTY instance. A null value is the sole marker of absence.
        this.value = null;
    }

    /**
     * Returns an empty {@code Optional} instance.
     * No mValue is present for this {@code Optional}.
     *
     * @param <T> Type of the non-existent mValue
     * @return an empty {@code Optional}
     */
    public static <T> OptionalValue<T> empty() {
        // The unchecked cast never fails in use, because EMPTY holds no value of any type. Every
        // empty optional is this one instance.
        @SuppressWarnings("unchecked")
        OptionalValue<T> t = (OptionalValue<T>) EMPTY;
        return t;
    }

    /**
     * Constructs an instance with the described mValue.
     *
     * @param value the non-{@code null} mValue to describe
     * @throws NullPointerException if mValue is {@code null}
     */
    private OptionalValue(T value) {
        // Null throws NullPointerException here, so a present instance always holds a non-null
        // value.
        this.value = Objects.requireNonNull(value);
    }

    /**
     * Returns an {@code Optional} describing the given non-{@code null}
     * mValue.
     *
     * @param value the non-{@code null} mValue to describe
     * @param <T> the class of the mValue
     * @return an {@code Optional} with the mValue present
     * @throws NullPointerException if mValue is {@code null}
     */
    public static <T> OptionalValue<T> of(T value) {
        return new OptionalValue<>(value);
    }

    /**
     * Returns an {@code Optional} describing the given mValue, if
     * non-{@code null}, otherwise returns an empty {@code Optional}.
     *
     * @param value the possibly-{@code null} mValue to describe
     * @param <T> the class of the mValue
     * @return an {@code Optional} with a present mValue if the specified mValue
     * is non-{@code null}, otherwise an empty {@code Optional}
     */
    public static <T> OptionalValue<T> ofNullable(T value) {
        // Null maps to the shared empty instance instead of throwing.
        return value == null ? empty() : of(value);
    }

    /**
     * If a mValue is present in this {@code Optional}, returns the mValue,
     * otherwise throws {@code NoSuchElementException}.
     *
     * @return the non-{@code null} mValue described by this {@code Optional}
     * @throws NoSuchElementException if no mValue is present
     */
    public T get() {
        // Absence is encoded only as a null value. There is no separate flag.
        if (value == null) {
            throw new NoSuchElementException("No mValue present");
        }
        return value;
    }

    /**
     * Return {@code true} if there is a mValue present, otherwise {@code false}.
     *
     * @return {@code true} if there is a mValue present, otherwise {@code false}
     */
    public boolean isPresent() {
        return value != null;
    }


    /**
     * If a mValue is present, apply the provided mapping function to it,
     * and if the result is non-{@code null}, return an {@code Optional} describing the result.
     * Otherwise return an empty {@code Optional}.
     *
     * @param mapper the mapping function to apply to a mValue, if present
     * @param <U> The type of the mValue returned from the mapping function
     * @return an {@code Optional} describing the result of applying a mapping
     * function to the mValue of this {@code Optional}, if a mValue is present,
     * otherwise an empty {@code Optional}
     * @throws NullPointerException if the mapping function is {@code null}
     */
    public <U> OptionalValue<U> map(Function<? super T, ? extends U> mapper) {
        // The mapper is checked even when empty, so a null mapper throws in both cases.
        Objects.requireNonNull(mapper);
        if (!isPresent()) {
            return empty();
        } else {
            // A null mapper result becomes empty instead of throwing.
            return ofNullable(mapper.apply(value));
        }
    }

    /**
     * Indicates whether some other object is "equal to" this Optional. The
     * other object is considered equal if:
     * <ul>
     * <li>it is also an {@code Optional} and;
     * <li>both instances have no mValue present or;
     * <li>the present values are "equal to" each other via {@code equals()}.
     * </ul>
     *
     * @param obj an object to be tested for equality
     * @return {code true} if the other object is "equal to" this object
     * otherwise {@code false}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false. Type parameters are erased,
        // so only the held values decide equality.
        if (!(obj instanceof OptionalValue)) {
            return false;
        }

        OptionalValue<?> other = (OptionalValue<?>) obj;
        // Two empty instances are equal because both values are null.
        return Objects.equals(value, other.value);
    }


    /**
     * Return the mValue if present, otherwise return {@code other}.
     *
     * @param other the mValue to be returned if there is no mValue present, may
     * be {@code null}
     * @return the mValue, if present, otherwise {@code other}
     */
    public T orElse(T other) {
        // other is returned as given, even if it is null.
        return value != null ? value : other;
    }

    /**
     * Return the mValue if present, otherwise invoke {@code other} and return
     * the result of that invocation.
     *
     * @param other a {@code Supplier} whose result is returned if no mValue
     * is present
     * @return the mValue if present otherwise the result of {@code other.get()}
     * @throws NullPointerException if mValue is not present and {@code other} is
     * {@code null}
     */
    public T orElseGet(Supplier<? extends T> other) {
        // The supplier is called only when empty, so a null supplier throws only in that case.
        return value != null ? value : other.get();
    }

    /**
     * Returns the hash code mValue of the present mValue, if any, or 0 (zero) if
     * no mValue is present.
     *
     * @return hash code mValue of the present mValue or 0 if no mValue is present
     */
    @Override
    public int hashCode() {
        // An empty optional hashes to 0, which stays consistent with equals.
        return Objects.hashCode(value);
    }


    /**
     * Returns {@code "Optional.empty"} for empty instances, or
     * {@code "Optional[&lt;mValue&gt;]"} for present instances, where {@code  <mValue>}
     * is the result of invoking {@code toString()} on the mValue.
     *
     * @return the string representation of this instance
     */
    @Override
    public String toString() {
        // String.format calls toString on the value.
        return value != null
                ? String.format("Optional[%s]", value)
                : "Optional.empty";
    }

}
