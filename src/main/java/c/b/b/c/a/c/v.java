/*
 * Extends q with an a(Throwable, Throwable) that ignores both arguments.
 */
package c.b.b.c.a.c;

public final class v extends q {

  @Override
  public final void a(Throwable throwable, Throwable suppressed) {
    // Do nothing.
  }
}
