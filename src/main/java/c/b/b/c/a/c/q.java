package c.b.b.c.a.c;

/** Records an exception suppressed while another one is thrown. */
public abstract class q {
  public abstract void a(Throwable throwable, Throwable suppressed);
}
