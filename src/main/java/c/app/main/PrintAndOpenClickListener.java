/*
 * Dialog button handler that prints the stored address to standard output and opens it with a view
 * intent unless it is empty or the literal "None". It then cancels the dialog.
 */
package c.app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorvatix.ReverseLookup.MainActivity;

public class PrintAndOpenClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String url;

    public PrintAndOpenClickListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.out.println(this.url);
        // Both checks are exact comparisons, so values like " None" or "none" still get parsed and
        // opened.
        if (!this.url.equals("") && !this.url.equals("None")) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
        }
        dialog.cancel();
    }
}
