package util;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class Optional<T>{

    public final T value;

    /**
     * Returns an {@code Optional} describing the given value, or an empty
     * {@code Optional} if the value is {@code null}.
     *
     * @param value the value to describe, possibly {@code null}
     * @return an {@code Optional} with the value present if it is non-{@code null}
     */
    public static <T> Optional<T> of(T value) {
        if(value==null) return new Optional<>();
        return new Optional<>(value);
    }


    /**
     * If a value is present in this {@code Optional}, returns the value,
     * otherwise throws {@code NoSuchElementException}.
     *
     * @return the non-{@code null} value described by this {@code Optional}
     * @throws NoSuchElementException if no value is present
     */
    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    /**
     * Return {@code true} if there is a value present, otherwise {@code false}.
     *
     * @return {@code true} if there is a value present, otherwise {@code false}
     */
    public boolean isPresent() {
        return value != null;
    }


    /**
     * Constructs an empty instance.
     */
    public Optional() {
        this.value = null;
    }

    /**
     * Constructs an instance with the value present.
     *
     * @param value the non-{@code null} value to be present
     * @throws NullPointerException if value is {@code null}
     */
    public Optional(T value) {
        this.value = Objects.requireNonNull(value, "value for optional is empty.");
    }


}
