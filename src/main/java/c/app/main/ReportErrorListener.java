/*
 * Volley error callback for report submission. It shows a generic retry message and re-enables the
 * submit button so the user can send again.
 */
package c.app.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.lorvatix.ReverseLookup.MainActivity;

public class ReportErrorListener implements Response.ErrorListener {
    public final MainActivity activity;

    public ReportErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.showMessage("There was an error. Please try again.");
        this.activity.enableSubmitButton();
    }
}
