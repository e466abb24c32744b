/*
 * Dialog button handler that opens the stored address with a view intent unless it is empty. It
 * then cancels the dialog either way.
 */
package c.app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorvatix.ReverseLookup.MainActivity;

public class OpenUrlClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String url;

    public OpenUrlClickListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!this.url.equals("")) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
        }
        // Cancel runs even when nothing was opened, so this button always closes the dialog.
        dialog.cancel();
    }
}
