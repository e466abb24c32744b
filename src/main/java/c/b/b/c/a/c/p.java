package c.b.b.c.a.c;

import java.io.InputStream;

/** Implementation for slicing another source. */
public final class p extends o {
  public final o d;
  public final long e;
  public final long f;

  /**
   * Create a slice at offset in original with a length.
   *
   * @param delegate original source to slice.
   * @param offset byte index to start the slice from. 0 means no offset.
   * @param length byte length for slice, clamped to the end of the original source.
   */
  public p(o delegate, long offset, long length) {
    this.d = delegate;
    this.e = c(offset);
    this.f = c(e + length);
  }

  @Override
  public final long a() {
    return f - e;
  }

  @Override
  public final InputStream b(long offset, long length) {
    long start = c(this.e + offset);
    long end = c(start + length);

    return d.b(start, end - start);
  }

  @Override
  public final void close() {}

  /** Clamps the index to the range of the original source. */
  public final long c(long index) {
    if (index < 0) {
      return 0;
    }

    return index > d.a() ? d.a() : index;
  }
}
