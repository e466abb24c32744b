package c.b.b.c.a.c;

/**
 * Marks a provider that computes its value once and keeps it.
 *
 * @param <T> object type being provided.
 */
public interface x<T> {}
