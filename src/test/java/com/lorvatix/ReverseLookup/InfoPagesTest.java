/*
 * Robolectric tests of the web pages shown in InformationPageFragment: the drawer's info pages, a
 * number's reports page with its report button, and which links the page's WebViewClient hands to
 * other apps.
 */
package com.lorvatix.ReverseLookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvatix.ReverseLookup.ui.information_page.InformationPageFragment;
import com.lorvatix.ReverseLookup.ui.result_page.ResultPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {
    /**
     * Base of every info page URL; the page name is appended URL-encoded, with "/" as %2F and a
     * space as %20.
     */
    private static final String INFO = "https://lookup-service.example/reverselookup/info.php?page=";

    @Test
    public void drawerPagesLoadTheirServerPages() throws Exception {
        MainActivity activity = AppTestSupport.launch();
        // items and pages are parallel arrays: the drawer item at index i must load pages[i].
        int[] items = {R.id.nav_about, R.id.nav_help_and_support, R.id.nav_terms_and_privacy};
        String[] pages = {"About", "FAQ%2FHelp", "Terms%20and%20Privacy"};
        for (int i = 0; i < items.length; i++) {
            InformationPageFragment page = AppTestSupport.open(activity, items[i]);
            // webView is a static field of InformationPageFragment, so it is read again after each
            // open.
            assertEquals(INFO + pages[i], shadowOf(InformationPageFragment.webView).getLastLoadedUrl());
            // The report button stays hidden on drawer pages.
            assertFalse(AppTestSupport.isShown(page.requireView().findViewById(R.id.fabReportNumber)));
        }
    }

    @Test
    public void reportsPageOfANumberLoadsWithTitleOverlayAndReportButton() throws Exception {
        MainActivity activity = AppTestSupport.launch();
        ResultPageFragment result = AppTestSupport.lookUpFound(activity, "2125550143");
        result.requireView().findViewById(R.id.buttonViewReports).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.destination(activity) == R.id.nav_reports);
        InformationPageFragment page = AppTestSupport.shown(activity);
        WebView webView = InformationPageFragment.webView;

        // The title uses the formatted number, while the loaded URL below carries the raw digits
        // and src=2.
        assertEquals("Reports for (212) 555-0143", activity.getSupportActionBar().getTitle().toString());
        assertEquals("https://lookup-service.example/reverselookup/report.php?number=2125550143&src=2",
                shadowOf(webView).getLastLoadedUrl());
        // Robolectric loads no page, so the test calls onPageFinished itself to see the loading
        // background hidden.
        assertTrue(AppTestSupport.isShown(page.loadingBackground));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertFalse(AppTestSupport.isShown(page.loadingBackground));

        // The report button opens the category dialog named for the same number.
        page.requireView().findViewById(R.id.fabReportNumber).performClick();
        assertEquals("Please select an appropriate category for (212) 555-0143.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void mailtoAndLaunchbrowserLinksOpenOutsideTheApp() throws Exception {
        MainActivity activity = AppTestSupport.launch();
        AppTestSupport.open(activity, R.id.nav_about);
        WebView webView = InformationPageFragment.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // true means the link is handed to another activity instead of loading in the WebView, as
        // a mailto link and a link with launchbrowser=1 both are.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:support@lookup-service.example"));
        assertEquals("mailto:support@lookup-service.example", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://lookup-service.example/x?launchbrowser=1"));
        assertEquals("https://lookup-service.example/x?launchbrowser=1", shadowOf(activity).getNextStartedActivity().getDataString());
        // An ordinary page of the service stays in the WebView, so nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://lookup-service.example/reverselookup/info.php?page=About"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
