package c.b.b.c.a.f;

/** Registration of a failure listener on a task. */
public final class f {
  public final Object b = new Object();
  public a_2 c;
}
