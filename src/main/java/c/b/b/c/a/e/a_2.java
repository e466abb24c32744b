package c.b.b.c.a.e;

import android.content.Context;

public final class a_2 {

  // Builds a description of the current process; the result is not used.
  static {
    String processInfo = String.valueOf(new StringBuilder(39).append("UID: [").append(android.os.Process.myUid())
        .append("]  PID: [").append(android.os.Process.myPid()).append("] ").toString());
    if ("SplitInstallInfoProvider".length() == 0) {
      new String(processInfo);
    } else {
      processInfo.concat("SplitInstallInfoProvider");
    }
  }

  public a_2(Context context, String name) {}
}
