/*
 * Runs on the UI thread after a successful lookup: it increments the activity's
 * "number_of_lookups" counter, then navigates from home to the result screen with the prepared
 * arguments.
 */
package app.home;

import androidx.navigation.Navigation;

import com.lorvatix.ReverseLookup.MainActivity;

public class LookupResultDispatcher implements Runnable {
    public final LookupResponseListener owner;
    public final HomeToResultDirections args;

    public LookupResultDispatcher(LookupResponseListener owner, HomeToResultDirections args){
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void run() {
        MainActivity activity = (MainActivity)this.owner.fragment.requireActivity();
        activity.incrementCounter("number_of_lookups");
        // Runs after onResponse has returned, so requireView needs the fragment's view to still
        // exist at that moment.
        Navigation.findNavController(this.owner.fragment.requireView()).navigate(args);
    }
}
