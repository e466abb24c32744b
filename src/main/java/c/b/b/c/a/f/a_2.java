package c.b.b.c.a.f;

/** Told the exception of a task that failed. */
public interface a_2 {
  void b(Exception exception);
}
