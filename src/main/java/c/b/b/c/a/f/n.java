package c.b.b.c.a.f;

/** A task completed once, with a result or an exception, through {@link k}. */
public final class n<ResultT> {
  public final Object a = new Object();
  public final i<ResultT> b = new i<>();
  public boolean c_4;
  public ResultT d;
  public Exception e;

  public final ResultT d() {
    synchronized (this.a) {
      return this.d;
    }
  }
}
