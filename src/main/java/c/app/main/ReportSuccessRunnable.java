/*
 * Runs on the UI thread after a successful report. It confirms to the user, dismisses the report
 * dialog and reloads the information page's shared WebView if there is one.
 */
package c.app.main;

import android.webkit.WebView;

import com.lorvatix.ReverseLookup.ui.information_page.InformationPageFragment;

public class ReportSuccessRunnable implements Runnable {
    public final ReportResponseListener owner;

    public ReportSuccessRunnable(ReportResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.showMessage("Your report has been submitted. Thank you.");
        this.owner.activity.reportDialog.dismiss();
        WebView webView = InformationPageFragment.webView;
        // The shared static WebView may be null, and the reload is then skipped.
        if (webView != null) {
            webView.reload();
        }
    }
}
