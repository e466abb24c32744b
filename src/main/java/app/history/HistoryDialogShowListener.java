/*
 * Show listener that recolours the history dialog's two action buttons: the negative one dark gray
 * and the positive one in the accent colour.
 */
package app.history;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorvatix.ReverseLookup.R;
import com.lorvatix.ReverseLookup.ui.lookup_history.LookupHistoryFragment;

public class HistoryDialogShowListener implements DialogInterface.OnShowListener {
    public final LookupHistoryFragment fragment;
    public final AlertDialog dialog;

    public HistoryDialogShowListener(LookupHistoryFragment fragment, AlertDialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The buttons are available only once the dialog is shown, so the colouring waits for
        // onShow instead of running when the dialog is built.
        this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(this.fragment.getResources().getColor(R.color.colorDarkGray));
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this.fragment.getResources().getColor(R.color.colorAccent));
    }
}
