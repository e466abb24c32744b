/*
 * Colors the two buttons of an alert dialog as it appears. The negative button gets the dark gray
 * color resource and the positive button gets the accent color.
 */
package c.app.main;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorvatix.ReverseLookup.MainActivity;
import com.lorvatix.ReverseLookup.R;

public class DialogColorizer implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public DialogColorizer(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface shownDialog) {
        // Buttons are only available once the dialog is shown, which is why coloring happens in
        // onShow. The stored dialog is used here, not the shownDialog argument.
        this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(this.activity.getResources().getColor(R.color.colorDarkGray));
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this.activity.getResources().getColor(R.color.colorAccent));
    }
}
