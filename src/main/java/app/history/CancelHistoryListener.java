/*
 * Dialog click listener whose only action is cancelling the dialog that fired it, leaving the
 * history untouched.
 */
package app.history;

import android.content.DialogInterface;

import com.lorvatix.ReverseLookup.ui.lookup_history.LookupHistoryFragment;

public class CancelHistoryListener implements DialogInterface.OnClickListener {

    public CancelHistoryListener(LookupHistoryFragment historyFragment){

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
