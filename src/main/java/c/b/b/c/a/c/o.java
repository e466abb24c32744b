package c.b.b.c.a.c;

import java.io.Closeable;
import java.io.InputStream;

/** A source of bytes of known length that can be read from any offset. */
public abstract class o implements Closeable {
  /** Length of the source in bytes. */
  public abstract long a();

  /** Stream over length bytes from offset. */
  public abstract InputStream b(long offset, long length);
}
