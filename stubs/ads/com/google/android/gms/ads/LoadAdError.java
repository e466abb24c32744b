// Stand-in for the ads SDK, which no registry serves: only what MainActivity calls. It shows no ads.
package com.google.android.gms.ads;

public class LoadAdError {
}
