package c.app.main;

import c.a.b.p;

import com.lorvatix.ReverseLookup.MainActivity;

public class ReportResponseListener implements p.b_2 {
    public final MainActivity activity;

    public ReportResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
        if (((String) response).equals("1")) {
            this.activity.runOnUiThread(new ReportSuccessRunnable(this));
            return;
        }
        this.activity.showMessage("There was an error. Please try again.");
        this.activity.enableSubmitButton();
    }
}
