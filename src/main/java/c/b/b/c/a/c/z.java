package c.b.b.c.a.c;

import java.util.Objects;

/**
 * Provider which retains its value from the wrapped provider's first invocation and simply returns
 * that for all further invocations.
 */
public final class z<T> implements a0<T>, x<T> {
  /** Marker for a value that has not been computed yet. */
  public static final Object a = new Object();

  /** Wrapped provider; cleared once the value is known. */
  public volatile a0<T> b;

  /** May be {@link #a} or an object of {@code T}. */
  public volatile Object c = z.a;

  @SuppressWarnings("unchecked")
  public static <P extends a0<T>, T> x<T> b(P provider) {
    if (provider instanceof x) {
      // The provider is already scoped.
      return (x<T>) provider;
    }

    return new z<>(Objects.requireNonNull(provider));
  }

  public z(a0<T> provider) {
    this.b = provider;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final T a() {
    // Double checked lock to ensure that we only ever invoke wrapped provider once.
    Object result = c;

    if (result == z.a) {
      synchronized (this) {
        result = c;

        if (result == z.a) {
          result = b.a();
          Object currentValue = this.c;

          if (currentValue != z.a && currentValue != result) {
            // If the current value has been set as a result of recursive calls into this get
            // method, and it does not match what we hold as the result then fail loudly. This is
            // usually the result of a circular dependency.
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + currentValue
                    + " & "
                    + result
                    + ". "
                    + "This is likely due to a circular dependency.");
          }

          this.c = result;
          // Null out provider to free up memory, it will never
          // be called again.
          this.b = null;
        }
      }
    }

    return (T) result;
  }
}
