package c.b.b.c.a.f;

/** Told the result of a task that succeeded. */
public interface b_2<ResultT> {
  void a(ResultT result);
}
