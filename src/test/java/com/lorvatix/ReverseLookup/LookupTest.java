/*
 * Robolectric tests of a lookup from the Home screen against the stub servers: a found number
 * opens its result page and is counted, invalid and unknown numbers give their alerts and reset
 * the form, and normalizePhoneNumber strips input to digits.
 */
package com.lorvatix.ReverseLookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.volley.RequestQueue;
import com.lorvatix.ReverseLookup.ui.home.HomeFragment;
import com.lorvatix.ReverseLookup.ui.result_page.ResultPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    @Test
    public void foundNumberOpensItsResultPageAndIsCounted() throws Exception {
        MainActivity activity = AppTestSupport.launch();
        HomeFragment home = AppTestSupport.lookUp(activity, "+1 (212) 555-0143");
        // While the request is out, the toggle reads "Looking up..." and the field is disabled.
        assertEquals("Looking up...", home.lookupToggle.textView.getText().toString());
        assertFalse(home.phoneInput.isEnabled());

        AppTestSupport.waitFor(() -> AppTestSupport.destination(activity) == R.id.nav_result);
        ResultPageFragment result = AppTestSupport.shown(activity);
        // "+1 (212) 555-0143" was normalized to ten digits before the lookup.
        assertEquals("2125550143", result.phoneNumber);
        assertEquals(1, activity.preferences.getInt("number_of_lookups", 0));
    }

    @Test
    public void invalidAndUnknownNumbersGiveTheirAlerts() throws Exception {
        MainActivity activity = AppTestSupport.launch();
        // Seven digits fail the check at once: the alert shows without any request, so the toggle
        // never starts loading.
        HomeFragment home = AppTestSupport.lookUp(activity, "555-0143");
        AlertDialog invalid = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(invalid).getMessage().toString().startsWith("Invalid number."));
        assertFalse(home.lookupToggle.loading);

        // A ten-digit number the stub server has no details for; its alert comes after the
        // request.
        AppTestSupport.lookUp(activity, "(555) 555-0000");
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != invalid);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Unable to find information for the phone number you entered."));
        AppTestSupport.waitFor(() -> !home.lookupToggle.loading);
        assertEquals("Lookup", home.lookupToggle.textView.getText().toString());
        assertTrue(home.phoneInput.isEnabled());
        // A failed lookup leaves the app on Home with the form usable again.
        assertEquals(R.id.nav_home, AppTestSupport.destination(activity));

        // The next lookup goes through the same queue, so no new dispatcher threads are started
        RequestQueue queue = home.requestQueue;
        AppTestSupport.lookUp(activity, "(555) 555-0000");
        assertSame(queue, home.requestQueue);
        AppTestSupport.waitFor(() -> !home.lookupToggle.loading);
    }

    @Test
    public void normalizePhoneNumberDropsPunctuationAndOneLeadingOne() throws Exception {
        HomeFragment home = new HomeFragment();
        // Every non-digit is dropped, then one leading 1: "11234" keeps its second 1 and gives
        // "1234".
        assertEquals("5551234567", home.normalizePhoneNumber("+1 (555) 123-4567"));
        assertEquals("5551234567", home.normalizePhoneNumber("555.123.4567"));
        assertEquals("1234", home.normalizePhoneNumber("11234"));
        // Input with no digits left, or only the 1, gives the empty string, and there is no length
        // check here.
        assertEquals("", home.normalizePhoneNumber("1"));
        assertEquals("", home.normalizePhoneNumber("  "));
        assertEquals("", home.normalizePhoneNumber("call me"));
    }
}
