/*
 * Click handler that submits a phone-number report. It dims and disables the activity's report
 * button, builds a POST ReportRequest with the phone, report type and current message text, and
 * adds it to a new Volley queue. ReportResponseListener and ReportErrorListener handle the outcome
 * and re-enable submission on failure.
 */
package c.app.main;

import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import com.lorvatix.ReverseLookup.MainActivity;

public class ReportClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String phone;
    public final String reportType;
    public final EditText messageField;

    public ReportClickListener(MainActivity activity, String phone, String reportType, EditText messageField) {
        this.activity = activity;
        this.phone = phone;
        this.reportType = reportType;
        this.messageField = messageField;

    }

    @Override
    public void onClick(View v) {
        // Disabling the button before sending keeps repeated taps from queueing duplicate reports.
        this.activity.reportButton.setAlpha(0.8f);
        this.activity.reportButton.setEnabled(false);
        // Each click replaces the activity's previous queue with a new one.
        this.activity.requestQueue = Volley.newRequestQueue(this.activity);
        String url = "https://reports.example/report_number.php";
        ReportRequest reportRequest = new ReportRequest(this.activity, Request.Method.POST, url, new ReportResponseListener(this.activity), new ReportErrorListener(this.activity), this.phone, this.reportType, this.messageField.getText().toString());
        // The tag lets the queue cancel report requests as a group.
        reportRequest.setTag("PHONE_REPORT");
        this.activity.requestQueue.add(reportRequest);
    }
}
