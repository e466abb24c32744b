/*
 * Volley string request for a reverse lookup that keeps its fragment and number, so getParams
 * builds the form fields at send time: the number, a fixed source label, the activity's device id
 * and an app version.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.lorvatix.ReverseLookup.MainActivity;
import com.lorvatix.ReverseLookup.ui.home.HomeFragment;

import java.util.HashMap;
import java.util.Map;

public class LookupRequest extends StringRequest {

    public final HomeFragment fragment;
    public final String phoneNumber;

    /**
     * The listeners passed in receive the response or error; this class only adds the parameters.
     */
    public LookupRequest(HomeFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String phoneNumber) {
        super(method, url, listener, errorListener);

        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public Map<String, String> getParams(){
        // A new map is built on each call; the cast throws ClassCastException unless
        // requireActivity() returns a MainActivity.
        Map<String, String>  params = new HashMap<>();
        params.put("number", this.phoneNumber);
        params.put("src", "Reverse Lookup - Android");
        // Read on each getParams call, so the fragment must still be attached when Volley builds
        // the body.
        params.put("udid", ((MainActivity)this.fragment.requireActivity()).getUdid());
        params.put("app_version", "1.1.6");

        return params;
    }
}
