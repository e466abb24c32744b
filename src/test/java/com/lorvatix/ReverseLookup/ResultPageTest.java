/*
 * Robolectric tests that launch MainActivity through AppTestSupport, look up a number and check
 * what the result page shows, what it stores and what each of its buttons starts. The rows helper
 * lays out the result list itself and reads each row as "label=value". Each test reads started
 * intents right after the click that caused them, so the checks follow the order of the clicks.
 * The last test launches with a review threshold of 1 and follows the feedback dialog, then the
 * rating dialog, to the store link.
 */
package com.lorvatix.ReverseLookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.ReverseLookup.ui.home.HomeFragment;
import com.lorvatix.ReverseLookup.ui.result_page.ResultPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.preferences.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {

    /**
     * Reads the rows of the result list, e.g. "ZIP Code=10001". The RecyclerView creates child
     * views only when it is laid out, so it is measured and laid out at 1000 by 2000 pixels first;
     * only rows that fit in that height become children and are returned.
     */
    private static List<String> rows(ResultPageFragment page) {
        RecyclerView list = page.resultList;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.detailLabel)).getText() + "="
                    + ((TextView) row.findViewById(R.id.detailValue)).getText());
        }
        return rows;
    }

    @Test
    public void foundNumberShowsAllItsDetailsAndActions() throws Exception {
        MainActivity activity = AppTestSupport.launch();
        ResultPageFragment page = AppTestSupport.lookUpFound(activity, "2125550143");
        View root = page.requireView();
        // The number is shown formatted, while the history and the started intents use the bare
        // digits.
        assertEquals("(212) 555-0143", page.phoneNumberText.getText().toString());
        assertEquals("Jordan Example", page.phoneNameText.getText().toString());
        assertEquals(Arrays.asList("Phone Type=Landline", "City, State=New York, NY", "ZIP Code=10001",
                "County/Parish=New York", "Carrier=Example Telecom"), rows(page));
        // One lookup is expected to leave exactly this number in the "numbers" list of the
        // PreferenceStore.
        assertEquals(Arrays.asList("2125550143"), new PreferenceStore(activity).getList("numbers"));
        assertFalse(AppTestSupport.isShown(root.findViewById(R.id.buttonShareApp)));

        // getNextStartedActivity takes the started intents one at a time, so each click is checked
        // before the next one.
        root.findViewById(R.id.detailInformationButton).performClick();
        assertEquals("https://lookup-service.example/reverselookup/detail.php?number=2125550143",
                shadowOf(activity).getNextStartedActivity().getDataString());
        root.findViewById(R.id.buttonCall).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:2125550143", dial.getDataString());
        root.findViewById(R.id.buttonText).performClick();
        assertEquals("sms:2125550143", shadowOf(activity).getNextStartedActivity().getDataString());
        // On a device with no messaging app, a message is shown instead of a crash
        shadowOf(activity.getApplication()).checkActivities(true);
        root.findViewById(R.id.buttonText).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("It seems like your device does not support text messages."));

        // The test waits until navigation reaches nav_home before it checks that the phone input
        // has focus.
        root.findViewById(R.id.buttonNewLookup).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.destination(activity) == R.id.nav_home);
        HomeFragment home = AppTestSupport.shown(activity);
        assertTrue(home.phoneInput.isFocused());
    }

    @Test
    public void detailsWithoutUrlOrNameAreSkippedAsTheCodeDoes() throws Exception {
        MainActivity activity = AppTestSupport.launch();
        ResultPageFragment page = AppTestSupport.lookUpFound(activity, "3105550199");
        assertEquals(Arrays.asList("Phone Type=Mobile", "City, State=Los Angeles, CA", "ZIP Code=90001",
                "Carrier=Sample Wireless"), rows(page));
        assertFalse(AppTestSupport.isShown(page.requireView().findViewById(R.id.detailInformationButton)));

        // The test leaves the first result page before the second lookup. The history then lists
        // both numbers in lookup order, oldest first.
        AppTestSupport.nav(activity).popBackStack();
        ResultPageFragment nameless = AppTestSupport.lookUpFound(activity, "4155550100");
        // A number found without a name is expected to show an empty name, no list adapter and a
        // visible share button.
        assertEquals("", nameless.phoneNameText.getText().toString());
        assertNull(nameless.resultList.getAdapter());
        assertTrue(AppTestSupport.isShown(nameless.requireView().findViewById(R.id.buttonShareApp)));
        assertEquals(Arrays.asList("3105550199", "4155550100"), new PreferenceStore(activity).getList("numbers"));
    }

    @Test
    public void feedbackAtTheThresholdLeadsToTheStore() throws Exception {
        MainActivity activity = AppTestSupport.launch("review_threshold=1\n");
        // The test waits until the activity has read the threshold of 1, so that the first lookup
        // reaches it.
        AppTestSupport.waitFor(() -> activity.launchThreshold == 1);
        AppTestSupport.lookUpFound(activity, "2125550143");

        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quick Feedback", shadowOf(feedback).getTitle().toString());
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The rating dialog only appears after the positive click, so the test waits until the
        // latest dialog is no longer the feedback one.
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != feedback);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Rate", shadowOf(rate).getTitle().toString());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> true);
        assertEquals("market://details?id=com.example.lookupapp",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
