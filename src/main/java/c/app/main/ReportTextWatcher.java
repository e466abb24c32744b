/*
 * Keeps the report dialog's character counter and submit button in step with the text typed: on
 * each edit it measures the trimmed text and enables or disables the activity's reportButton.
 */
package c.app.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.lorvatix.ReverseLookup.MainActivity;
import com.lorvatix.ReverseLookup.R;

/** Shows the length of the trimmed text and enables the submit button from 15 characters on. */
public class ReportTextWatcher implements TextWatcher {
    public final MainActivity activity;
    public final TextView resultView;

    public ReportTextWatcher(MainActivity activity, TextView resultView) {
        this.activity = activity;
        this.resultView = resultView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // required for implementing TextWatcher but not used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // required for implementing TextWatcher but not used
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trims the ends and collapses inner runs of spaces, for example "  a  b " becomes "a b";
        // the two passes collapse runs of up to four spaces, while a run of five ends as two.
        String trimmedText = s.toString().trim().replace("  ", " ").replace("  ", " ");
        if (trimmedText.length() == 0) {
            // Blank text only clears the counter and leaves the button as the previous edit set
            // it.
            this.resultView.setText("");
        } else {
            this.resultView.setText(trimmedText.length() + " / 15");
            if (trimmedText.length() >= 15) {
                this.resultView.setTextColor(this.activity.getResources().getColor(R.color.colorAccent));
                this.activity.enableSubmitButton();
            } else {
                // Below 15 characters the counter turns red and the button is dimmed and disabled,
                // e.g. "Too short" gives "9 / 15".
                this.resultView.setTextColor(this.activity.getResources().getColor(R.color.colorRedAlert));
                this.activity.reportButton.setAlpha(0.8f);
                this.activity.reportButton.setEnabled(false);
            }
        }
    }
}
