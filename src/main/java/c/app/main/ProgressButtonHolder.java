/*
 * Looks up the card, label and progress bar of a progress-button layout inside the given view and
 * applies the card color and label text. It keeps the three views plus a loading flag for later
 * updates.
 */
package c.app.main;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lorvatix.ReverseLookup.R;

public class ProgressButtonHolder {
    public CardView cardView;
    public boolean loading = false;
    public ProgressBar progressBar;
    public TextView textView;

    public ProgressButtonHolder(View view, Integer cardColor, String text) {
        this.cardView = view.findViewById(R.id.cardView);
        this.textView = view.findViewById(R.id.progressButtonTextView);
        this.progressBar = view.findViewById(R.id.progressBar);
        // cardColor is unboxed here, so it must not be null.
        this.cardView.setCardBackgroundColor(cardColor.intValue());
        this.textView.setText(text);
    }
}
