/*
 * Robolectric tests of how the app applies the stub server's start-up reply, given to launch as
 * key=value lines: banner, review threshold, interstitial, a server message dialog and links to
 * open, and that a message id is shown only once.
 */
package com.lorvatix.ReverseLookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitReplyTest {

    @Test
    public void startUpReplyIsApplied() throws Exception {
        MainActivity activity = AppTestSupport.launch("banner=0\nreview_threshold=5\nmessage=42~Notice~Body text~Open^https://lookup-service.example/news\n"
                + "negative=Later\nopen_uri=https://lookup-service.example/welcome\ninterstitial=0\n");
        // Waits for both showInterstitialAd to be false, as interstitial=0 asks, and the message
        // dialog to be shown, so the reply has been applied.
        AppTestSupport.waitFor(() -> !activity.showInterstitialAd && ShadowAlertDialog.getLatestAlertDialog() != null);

        // banner=0 hides the banner view and review_threshold=5 becomes launchThreshold.
        assertFalse(activity.showBannerAd);
        assertEquals(View.GONE, activity.bannerAdView.getVisibility());
        assertEquals(5, activity.launchThreshold);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(dialog).getTitle().toString());
        assertEquals("Body text", shadowOf(dialog).getMessage().toString());
        // negative=Later labels the dialog's negative button.
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AppTestSupport.waitFor(() -> true);
        List<String> opened = new ArrayList<>();
        // Drains every started intent, so the test does not depend on the order in which the
        // open_uri link and the message button's link after ^ are opened.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            opened.add(intent.getDataString());
        }
        assertTrue(opened.contains("https://lookup-service.example/welcome"));
        assertTrue(opened.contains("https://lookup-service.example/news"));
    }

    @Test
    public void serverMessageIsShownOncePerId() throws Exception {
        AppTestSupport.launch("review_threshold=4\nmessage=7~Hello~Once only~OK^\ninterstitial=0\n");
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Once only", shadowOf(shown).getMessage().toString());
        shown.dismiss();

        // A second activity in the same test shares the stored preferences, so message 7 is not
        // shown again and the latest dialog stays the first one.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> !second.showInterstitialAd);
        AppTestSupport.waitFor(() -> true);
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        // Each start counts one launch.
        assertEquals(2, second.preferences.getInt("number_of_launches", 0));
    }
}
