package app.core.lookup.ui.result;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

/**
 * Navigates from the fragment's view with the reports event; posted to the UI thread.
 */
public class ReportsViewRunnable implements Runnable {
    public final Fragment fragment;
    public final ReportsViewEvent event;

    public ReportsViewRunnable(Fragment fragment, ReportsViewEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        Navigation.findNavController(this.fragment.requireView()).navigate(this.event);
    }
}
