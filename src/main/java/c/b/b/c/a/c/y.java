package c.b.b.c.a.c;

/**
 * Provider that hands out instances of a wrapped provider which is set after construction.
 *
 * @param <T> object type being provided.
 */
public final class y<T> implements a0<T> {
  /**
   * Wrapped provider. Must be set before any instance is retrieved.
   */
  public a0<T> a;

  @Override
  public final T a() {
    a0<T> provider = this.a;

    if (provider == null) {
      throw new IllegalStateException();
    }

    return provider.a();
  }
}
