// Stand-in for the ads SDK, which no registry serves: only what MainActivity calls. It shows no ads.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
