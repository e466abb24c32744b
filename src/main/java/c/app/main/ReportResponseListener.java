/*
 * Handles the server reply to a report. Only the exact body "1" counts as success and hands off to
 * ReportSuccessRunnable on the UI thread; anything else shows the retry message and re-enables
 * submission.
 */
package c.app.main;

import com.android.volley.Response;

import com.lorvatix.ReverseLookup.MainActivity;

public class ReportResponseListener implements Response.Listener {
    public final MainActivity activity;

    public ReportResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The comparison is exact, so "1" followed by a newline counts as a failure.
        if (((String) response).equals("1")) {
            this.activity.runOnUiThread(new ReportSuccessRunnable(this));
            return;
        }
        this.activity.showMessage("There was an error. Please try again.");
        this.activity.enableSubmitButton();
    }
}
