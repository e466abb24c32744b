/*
 * Runnable wrapper whose single step resets the home fragment's lookup button, so the reset can be
 * passed wherever a Runnable is expected.
 */
package app.home;

import com.lorvatix.ReverseLookup.ui.home.HomeFragment;

public class HomeRefreshTask implements Runnable {
    public final HomeFragment fragment;

    public HomeRefreshTask(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetLookupButton();
    }
}
