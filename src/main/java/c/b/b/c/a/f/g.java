package c.b.b.c.a.f;

/**
 * Delivers the result of a task to the registered success listener, if there is one.
 */
public final class g implements Runnable {
  public final h e;
  public final n d;

  public g(h owner, n task) {
    this.e = owner;
    this.d = task;
  }

  @Override
  public final void run() {
    synchronized (this.e.b) {
      b_2 listener = this.e.c;
      if (listener != null) {
        listener.a(this.d.d());
      }
    }
  }
}
