package c.b.b.c.a.f;

/**
 * Delivers the exception of a task to the registered failure listener, if there is one.
 */
public final class e_2 implements Runnable {
  public final f e;
  public final n d;

  public e_2(f owner, n task) {
    this.e = owner;
    this.d = task;
  }

  @Override
  public final void run() {
    synchronized (this.e.b) {
      a_2 listener = this.e.c;
      if (listener != null) {
        n task = this.d;
        Exception exception;

        synchronized (task.a) {
          exception = task.e;
        }
        listener.b(exception);
      }
    }
  }
}
