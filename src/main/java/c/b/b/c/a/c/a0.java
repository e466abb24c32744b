package c.b.b.c.a.c;

/**
 * Provides instances of a type.
 *
 * @param <T> object type being provided.
 */
public interface a0<T> {
  T a();
}
