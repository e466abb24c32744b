/*
 * Success callback for the lookup request. A reply of "No" or an empty reply counts as no result:
 * it shows an alert and resets the screen. Any other reply may show an interstitial, is packed
 * with the number into HomeToResultDirections, and goes to LookupResultDispatcher on the UI thread
 * for navigation.
 */
package app.home;

import com.android.volley.Response;

import com.lorvatix.ReverseLookup.MainActivity;
import com.lorvatix.ReverseLookup.ui.home.HomeFragment;

public class LookupResponseListener implements Response.Listener {
    public final HomeFragment fragment;
    public final String phoneNumber;

    public LookupResponseListener(HomeFragment fragment, String number){
        this.fragment = fragment;
        this.phoneNumber = number;
    }


    @Override
    public void onResponse(Object o) {
        // The cast relies on a StringRequest, whose listener receives the body as a String.
        String response = (String) o;

        if (response.equals("No") || response.equals("")){
            this.fragment.showAlert("Unable to find information for the phone number you entered. Please try again later.");
            HomeFragment.resetOnUiThread(this.fragment);
        } else {
            try {
                MainActivity activity = (MainActivity) this.fragment.requireActivity();
                // The interstitial is shown only if one was loaded, interstitials are enabled and
                // count_review_requested is above zero.
                if (activity.interstitialAd != null && activity.showInterstitialAd && activity.preferences.getInt("count_review_requested", 0) > 0){
                    activity.interstitialAd.show(activity);
                }
                // Null selects the marker overload, which only runs the no-argument constructor.
                HomeToResultDirections args = new HomeToResultDirections(null);
                args.args.put("retrievedLookupData", response);
                String number = phoneNumber;
                // phoneNumber is declared non-null, so a null number is rejected before navigation
                // is queued.
                if (number == null) {
                    throw new IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.");
                }
                args.args.put("phoneNumber", number);
                this.fragment.requireActivity().runOnUiThread(new LookupResultDispatcher(this, args));
            } catch (IllegalStateException e){
                this.fragment.showAlert("There was a temporary problem with your request. Please try again later.");
                HomeFragment.resetOnUiThread(this.fragment);
            }
        }
    }
}
