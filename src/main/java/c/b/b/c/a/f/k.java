package c.b.b.c.a.f;

/**
 * Controls the completion of the wrapped task.
 */
public final class k<ResultT> {
  public final n<ResultT> a = new n<>();

  public k() {}

  /**
   * Makes the task successful with the given result and notifies its listeners. Does nothing if
   * the task is already complete.
   */
  public final void b(ResultT result) {
    n<ResultT> task = this.a;

    synchronized (task.a) {
      if (task.c_4) {
        return;
      }

      task.c_4 = true;
      task.d = result;
    }

    task.b.b(task);
  }

  /**
   * Makes the task unsuccessful with the given exception and notifies its listeners. Does nothing
   * if the task is already complete.
   *
   * @param exception exception to assign to the failed task.
   */
  public final void a(Exception exception) {
    n<ResultT> task = this.a;

    java.util.Objects.requireNonNull(exception, "Exception must not be null");

    synchronized (task.a) {
      if (task.c_4) {
        return;
      }

      task.c_4 = true;
      task.e = exception;
    }

    task.b.b(task);
  }
}
