/*
 * Confirm action of the clear-history dialog: it empties the fragment's number list, saves that
 * empty list under "numbers", refreshes the adapter and the empty-history notice and button, then
 * closes the dialog.
 */
package app.history;

import android.content.DialogInterface;

import com.lorvatix.ReverseLookup.ui.lookup_history.LookupHistoryFragment;

public class ClearHistoryListener implements DialogInterface.OnClickListener {
    public final LookupHistoryFragment fragment;

    public ClearHistoryListener(LookupHistoryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list is emptied in place, and the next line persists it, so the history stays empty
        // when it is reloaded.
        this.fragment.numbers.clear();
        this.fragment.preferenceStore.putList("numbers", this.fragment.numbers);
        this.fragment.historyAdapter.clear();
        this.fragment.historyAdapter.notifyDataSetChanged();
        this.fragment.updateNoHistoryNotice();
        this.fragment.setupEmptyHistoryButton();
        dialog.cancel();
    }
}
