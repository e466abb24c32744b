/*
 * Volley error callback for a lookup: it shows the not-found alert, then resets the home screen
 * through resetOnUiThread, so any request failure ends in the same state as an empty result.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.lorvatix.ReverseLookup.ui.home.HomeFragment;

public class LookupErrorListener implements Response.ErrorListener {
    public final HomeFragment fragment;

    public LookupErrorListener(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.fragment.showAlert("Unable to find information for the phone number you entered. Please try with another number.");
        HomeFragment.resetOnUiThread(this.fragment);
    }

}
