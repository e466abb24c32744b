/*
 * Robolectric tests of the Lookup History page with the stub servers running: each starts from two
 * lookups, then checks that a row tap looks its number up again and that the page rebuilds its
 * rows, that deleting removes one row from both the list and the stored numbers, and that emptying
 * history clears both and shows the notice.
 */
package com.lorvatix.ReverseLookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;

import com.lorvatix.ReverseLookup.ui.lookup_history.LookupHistoryFragment;
import com.lorvatix.ReverseLookup.ui.result_page.ResultPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import app.preferences.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Set by historyAfterTwoLookups, which each test calls first.
     */
    private MainActivity activity;

    /** Starts the app, looks up two numbers and opens Lookup History. */
    private LookupHistoryFragment historyAfterTwoLookups() throws Exception {
        activity = AppTestSupport.launch();
        AppTestSupport.lookUpFound(activity, "2125550143");
        // Returns to Home so the second lookUp finds the HomeFragment it types into.
        AppTestSupport.nav(activity).popBackStack();
        AppTestSupport.lookUpFound(activity, "3105550199");
        LookupHistoryFragment history = AppTestSupport.open(activity, R.id.nav_lookup_history);
        // Rows are formatted and newest first, while storage keeps the raw digits.
        assertEquals(Arrays.asList("(310) 555-0199", "(212) 555-0143"), history.displayItems);
        // Alpha 0 keeps the no-history notice hidden while rows exist.
        assertEquals(0f, history.rootView.findViewById(R.id.noHistoryNotice).getAlpha(), 0f);
        return history;
    }

    @Test
    public void tappingARowLooksThatNumberUpAgain() throws Exception {
        LookupHistoryFragment history = historyAfterTwoLookups();
        // Position 1 is the older number, 2125550143.
        history.historyList.performItemClick(null, 1, 1);
        AppTestSupport.waitFor(() -> AppTestSupport.destination(activity) == R.id.nav_result);
        ResultPageFragment page = AppTestSupport.shown(activity);
        assertEquals("2125550143", page.phoneNumber);

        // Back to the same history page: its rows are built anew, not appended to the old ones
        AppTestSupport.nav(activity).popBackStack(R.id.nav_lookup_history, false);
        assertSame(history, AppTestSupport.shown(activity));
        // Looking 2125550143 up again moved it to the top.
        assertEquals(Arrays.asList("(212) 555-0143", "(310) 555-0199"), history.displayItems);
    }

    @Test
    public void deleteRemovesOnlyThatRow() throws Exception {
        LookupHistoryFragment history = historyAfterTwoLookups();
        // The context menu is never opened, so the menu item supplies its own
        // AdapterContextMenuInfo pointing at position 0, the newest row, (310) 555-0199.
        history.onContextItemSelected(new RoboMenuItem(R.id.delete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(history.historyList.getChildAt(0), 0, 0);
            }
        });
        // Runs the main looper through a second of posted work so the removal has finished before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("(212) 555-0143"), history.displayItems);
        assertEquals(Arrays.asList("2125550143"), new PreferenceStore(activity).getList("numbers"));
        // With one row left, the empty-history button stays shown.
        assertTrue(AppTestSupport.isShown(history.rootView.findViewById(R.id.fabEmptyHistory)));
    }

    @Test
    public void emptyHistoryClearsListAndStorage() throws Exception {
        LookupHistoryFragment history = historyAfterTwoLookups();
        history.rootView.findViewById(R.id.fabEmptyHistory).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Empty Lookup History", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper once so the confirmed dialog's work runs.
        AppTestSupport.waitFor(() -> true);

        assertTrue(history.displayItems.isEmpty());
        assertTrue(new PreferenceStore(activity).getList("numbers").isEmpty());
        assertEquals(1f, history.rootView.findViewById(R.id.noHistoryNotice).getAlpha(), 0f);
        assertFalse(AppTestSupport.isShown(history.rootView.findViewById(R.id.fabEmptyHistory)));
    }
}
