/*
 * Volley string request that carries a number report as form parameters. Volley calls getParams
 * when it builds the POST body, so the values are read at send time.
 */
package c.app.main;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.lorvatix.ReverseLookup.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class ReportRequest extends StringRequest {
    public final MainActivity activity;
    public final String number;
    public final String message;
    public final String reportType;

    public ReportRequest(MainActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String number, String reportType, String message) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.number = number;
        this.reportType = reportType;
        this.message = message;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("number", this.number);
        hashMap.put("source", "Reverse Lookup - Android");
        hashMap.put("udid", this.activity.getUdid());
        hashMap.put("app_version", "1.1.6");
        hashMap.put("report_type", this.reportType);
        hashMap.put("report_message", this.message);
        return hashMap;
    }
}
