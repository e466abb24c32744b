package c.app.main;

import c.a.b.p;
import c.a.b.t;

import com.lorvatix.ReverseLookup.MainActivity;

public class ReportErrorListener implements p.a_2 {
    public final MainActivity activity;

    public ReportErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(t error) {
        this.activity.showMessage("There was an error. Please try again.");
        this.activity.enableSubmitButton();
    }
}
