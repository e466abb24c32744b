/*
 * Robolectric tests of reporting a number: from a result page the test picks a category, then
 * types into the report dialog, where the counter and submit button follow the trimmed length and
 * the server's answer either closes the dialog or shows an error.
 */
package com.lorvatix.ReverseLookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatix.ReverseLookup.ui.result_page.ResultPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * activity, text and counter are set by reportDialogFor, which each test calls first.
     */
    private MainActivity activity;
    private EditText text;
    private TextView counter;

    /** From the result page's Report button, chooses "Spam" and returns the report dialog. */
    private AlertDialog reportDialogFor(String number) throws Exception {
        activity = AppTestSupport.launch();
        ResultPageFragment page = AppTestSupport.lookUpFound(activity, number);
        page.requireView().findViewById(R.id.buttonReportNumber).performClick();
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = categories.findViewById(R.id.reportCategoriesListView);
        // Position 1 of the category list is Spam, as the stub's report page later shows.
        list.performItemClick(null, 1, 1);
        // The report dialog opens through the activity after the choice, so the test waits for it.
        AppTestSupport.waitFor(() -> activity.reportDialog != null && activity.reportDialog.isShowing());
        text = activity.reportDialog.findViewById(R.id.textReport);
        counter = activity.reportDialog.findViewById(R.id.reportWordCount);
        return activity.reportDialog;
    }

    @Test
    public void reportReachesTheServerAndClosesTheDialog() throws Exception {
        AlertDialog dialog = reportDialogFor("2125550143");
        text.setText("  They called five times today  ");
        // Counts the 28 characters of the trimmed text, not the padding.
        assertEquals("28 / 15", counter.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.colorAccent), counter.getCurrentTextColor());
        assertTrue(activity.reportButton.isEnabled());

        activity.reportButton.performClick();
        // The button turns off while the report is being sent.
        assertFalse(activity.reportButton.isEnabled());
        AppTestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals("Your report has been submitted. Thank you.", ShadowToast.getTextOfLatestToast());
        // Reads the number's report page from the stub server to confirm the report was stored.
        try (InputStream page = new URL("https://lookup-service.example/reverselookup/report.php?number=2125550143&src=2").openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            // The stored text keeps its leading and trailing spaces: only the counter trims.
            assertTrue(html.contains("<b>Spam</b>:   They called five times today  </p>"));
        }
    }

    @Test
    public void shortTextKeepsTheButtonDisabled() throws Exception {
        reportDialogFor("3105550199");
        text.setText("Too short");
        // Nine characters are below 15, so the counter is red and the button off.
        assertEquals("9 / 15", counter.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.colorRedAlert), counter.getCurrentTextColor());
        assertFalse(activity.reportButton.isEnabled());
    }

    @Test
    public void refusedReportShowsTheErrorAndEnablesTheButtonAgain() throws Exception {
        AlertDialog dialog = reportDialogFor("3105550199");
        text.setText("A long enough report");
        // Clearing to blanks leaves the button as it was, and the server refuses an empty message
        text.setText("                    ");
        activity.reportButton.performClick();
        // The refused send enables the button again, which is what the test waits for.
        AppTestSupport.waitFor(() -> activity.reportButton.isEnabled());
        assertEquals("There was an error. Please try again.", ShadowToast.getTextOfLatestToast());
        // On failure the dialog stays open for another try.
        assertTrue(dialog.isShowing());
    }
}
