/*
 * Shows the saved lookup history as a list and lets the user look a number up again or delete it.
 * onCreateView reads the stored list into numbers, builds formatted rows in displayItems and binds
 * them through historyAdapter. A tap, or the lookup entry of the long-press menu, sends the row
 * text to lookUpPhoneNumber, which navigates with it as the phoneNumber argument. Deleting a row
 * first plays a slide-out animation, and only when it ends are numbers, the stored list and the
 * adapter updated together, followed by the empty-state notice and the empty-history button. Both
 * of those read numbers and rootView, so they can only run after onCreateView has set them.
 */
package com.lorvatix.ReverseLookup.ui.lookup_history;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.common.text.format.PhoneNumberFormatter;
import app.preferences.PreferenceStore;
import app.history.CancelHistoryListener;
import app.history.ClearHistoryListener;
import app.history.HistoryDialogShowListener;
import app.history.HistoryToHomeDirections;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvatix.ReverseLookup.MainActivity;
import com.lorvatix.ReverseLookup.R;

import java.util.ArrayList;

public class LookupHistoryFragment extends Fragment {

    /**
     * Raw stored numbers; a delete writes this list back under the "numbers" key, so it must stay
     * in step with displayItems.
     */
    public ArrayList<String> numbers;
    public View rootView;
    public ListView historyList;
    public ArrayAdapter historyAdapter;
    /**
     * Formatted row text backing historyAdapter; the adapter wraps this same list object, so
     * removing through the adapter also shrinks it.
     */
    public ArrayList<String> displayItems = new ArrayList<>();
    public PreferenceStore preferenceStore;


    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Holds the adapter position of the long-pressed row; the animation listener below reads
        // it again when the animation ends.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();


        switch (item.getItemId()) {
            case R.id.delete:

                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.list_view_slide_out);

                int index = menuInfo.position;

                ListView listView = historyList;
                int firstPosition = listView.getFirstVisiblePosition();
                // Child views exist only for rows on screen, so the child index is the position
                // minus the first visible position; e.g. with rows 3 to 7 on screen, position 6 is
                // child 3.
                int wantedChild = index - firstPosition;

                View animatedView = null;

                if (index >= firstPosition && index <= listView.getChildCount()+firstPosition-1) {
                    animatedView = listView.getChildAt(wantedChild);
                } else {
                    // A position outside the visible range has no child, so a fresh row view is
                    // built from the adapter.
                    animatedView = listView.getAdapter().getView(index, null, listView);
                }

                if (animatedView != null) {
                    View finalAnimatedView = animatedView;
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finalAnimatedView.startAnimation(animation);
                        }
                    });

                }

                // The data change waits for onAnimationEnd so the row slides out before the list
                // closes up under it.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        String toRemove = displayItems.get(menuInfo.position);
                        // Rows hold formatted text, so non-digits are stripped to get the string
                        // compared against numbers; remove drops only the first equal entry.
                        toRemove = toRemove.replaceAll("[^0-9]","");
                        numbers.remove(toRemove);
                        // Saves the shortened list so the deletion survives the view being
                        // rebuilt.
                        preferenceStore.putList("numbers", numbers);
                        // Removing through the adapter also removes the entry from displayItems,
                        // keeping later row positions aligned with numbers.
                        historyAdapter.remove(historyAdapter.getItem(menuInfo.position));
                        historyAdapter.notifyDataSetChanged();
                        updateNoHistoryNotice();
                        setupEmptyHistoryButton();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
            case R.id.lookup:
                // Passes the formatted row text, not the raw stored number.
                lookUpPhoneNumber(displayItems.get(menuInfo.position));
                break;

            default:
                // Returning false leaves menu items this fragment does not own to other handlers.
                return false;
        }

        return true;

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_lookup_history, container, false);
        preferenceStore = new PreferenceStore(getContext());

        if (( (MainActivity) getActivity()) != null) {
            ( (MainActivity) getActivity()).hideBannerAd();
        }

        // Load phone numbers

        this.numbers = this.preferenceStore.getList("numbers");

        // displayItems holds numbers in reverse order, so display position i matches numbers index
        // size-1-i. Anything keyed by a list position must read displayItems, not numbers. The
        // fragment outlives its view on the back stack, so the rows are built anew each time.
        this.displayItems.clear();
        for (int i = this.numbers.size() - 1 ; i >= 0 ; i--) {
            String formattedNumber = PhoneNumberFormatter.format(numbers.get(i));
            this.displayItems.add(formattedNumber);
        }

        // Load items into ListView
        historyAdapter = new ArrayAdapter(this.requireContext(), R.layout.lookup_history_list_item, this.displayItems);
        historyList = (ListView) rootView.findViewById(R.id.lookupHistoryListView);
        historyList.setAdapter(historyAdapter);
        // Registers this fragment for long presses; onCreateContextMenu builds the menu and
        // onContextItemSelected acts on the choice.
        historyList.setOnCreateContextMenuListener(this);

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                lookUpPhoneNumber(displayItems.get(i));
            }

        });

        updateNoHistoryNotice();
        setupEmptyHistoryButton();

        return rootView;
    }



    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The activity adds its items first, then the delete and lookup entries are inflated into
        // the same menu.
        requireActivity().onCreateContextMenu(menu, view, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.list_view_long_press_menu, menu);
    }

    /**
     * Puts the number into a navigation action as the phoneNumber argument and navigates from this
     * fragment's view; a null number throws IllegalArgumentException before any navigation.
     */
    public final void lookUpPhoneNumber(String phoneNumber) {

        HistoryToHomeDirections directions = new HistoryToHomeDirections(null);
        if (phoneNumber == null) {
            throw new IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.");
        }
        directions.args.put("phoneNumber", phoneNumber);

        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // requireView() throws once the view is gone, so this only works while the
                // fragment is shown.
                Navigation.findNavController(requireView()).navigate(directions);
            }
        });
    }

    /**
     * Shows the button only when numbers has at least one entry and attaches a confirmation dialog
     * to it; clearing and cancelling are handled by the listeners passed in. It runs again after
     * each delete, so the button hides once the last entry is gone.
     */
    public final void setupEmptyHistoryButton() {

        FloatingActionButton emptyHistoryButton = rootView.findViewById(R.id.fabEmptyHistory);

        if (this.numbers.size() > 0) {
            emptyHistoryButton.setVisibility(View.VISIBLE);
        } else {
            emptyHistoryButton.setVisibility(View.GONE);
        }

        emptyHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                String bodyText = "This will remove all numbers from your lookup history. If you want to delete only some numbers, you can do so by long-pressing on the number and tapping \"Delete\" on the menu that appears.";

                builder.setMessage(bodyText);
                builder.setTitle("Empty Lookup History");
                // The dialog closes only through one of its two buttons, not by back press or an
                // outside tap.
                builder.setCancelable(false);

                builder.setPositiveButton("Empty History", new ClearHistoryListener(LookupHistoryFragment.this));
                builder.setNegativeButton("Cancel", new CancelHistoryListener(LookupHistoryFragment.this));

                AlertDialog alertDialog = builder.create();
                alertDialog.setOnShowListener(new HistoryDialogShowListener(LookupHistoryFragment.this, alertDialog));
                alertDialog.show();

            }
        });

    }

    /**
     * Uses alpha rather than visibility, so the notice keeps its layout space; it is fully opaque
     * when numbers is null or empty and invisible otherwise.
     */
    public final void updateNoHistoryNotice() {
        TextView noHistoryNotice = (TextView)rootView.findViewById(R.id.noHistoryNotice);

        // If there is no history saved, change the alpha so it is opaque
        if ( (this.numbers == null) || (this.numbers.size() == 0) ) {
            noHistoryNotice.setAlpha(1);
        } else { // otherwise, make it transparent
            noHistoryNotice.setAlpha(0);
        }

    }


}
