/*
 * Launches MainActivity and checks that the toolbar supplies the action bar's "Reverse Lookup"
 * title. It then opens every drawer item and checks both the navigation destination and the title
 * shown for it.
 */
package com.lorvatix.ReverseLookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithToolbarAndDrawerWhoseItemsOpenTheirPages() throws Exception {
        MainActivity activity = AppTestSupport.launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // assertSame requires the very same title object, not just equal text.
        assertSame(toolbar.getTitle(), activity.getSupportActionBar().getTitle());
        assertEquals("Reverse Lookup", activity.getSupportActionBar().getTitle().toString());

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        Menu menu = drawer.getMenu();
        String[] titles = {"Home", "Lookup History", "About", "Help and Support", "Terms and Privacy"};
        assertEquals(titles.length, menu.size());
        // The walk runs from the last item back to Home, the page the app starts on, so every step
        // moves to a page other than the current one. Home is expected to show the app title
        // rather than "Home".
        for (int i = titles.length - 1; i >= 0; i--) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            AppTestSupport.waitFor(() -> true);
            assertEquals(menu.getItem(i).getItemId(), AppTestSupport.destination(activity));
            assertEquals(titles[i].equals("Home") ? "Reverse Lookup" : titles[i],
                    activity.getSupportActionBar().getTitle().toString());
        }
    }
}
