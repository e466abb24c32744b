/*
 * Robolectric test that the options menu's Share item starts a chooser around a plain-text send
 * and that Rate opens the store listing, falling back to a web page when no app handles the store
 * link.
 */
package com.lorvatix.ReverseLookup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    @Test
    public void shareAndRateStartTheirIntents() throws Exception {
        MainActivity activity = AppTestSupport.launch();

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Free Reverse Phone Lookup", share.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        // First the store's market link, which Robolectric accepts without a handling app while
        // activity checks are off.
        assertEquals("market://details?id=com.example.lookupapp",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With no store app, the listing opens in a browser
        String web = "https://play.google.com/store/apps/details?id=com.example.lookupapp";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checks on, starting an activity that nothing resolves fails, so the market link
        // fails and only the web link, resolved by the browser added above, can start.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
