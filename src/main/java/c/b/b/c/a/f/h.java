package c.b.b.c.a.f;

/** Registration of a success listener on a task. */
public final class h {
  public final Object b = new Object();
  public b_2 c;
}
