package c.b.b.c.a.f;

import java.util.ArrayList;
import java.util.List;

/** The listener registrations ({@link f}, {@link h}) of a task, told when it completes. */
public final class i<ResultT> {
  public final List<Object> a = new ArrayList<>();

  public final void b(n<ResultT> task) {
    synchronized (this.a) {
      for (Object registration : this.a) {
        if (registration instanceof h && task.e == null) {
          new g((h) registration, task).run();
        } else if (registration instanceof f && task.e != null) {
          new e_2((f) registration, task).run();
        }
      }
    }
  }
}
