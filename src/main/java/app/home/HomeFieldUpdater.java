/*
 * Runnable that sets the phone field's look from its state. An unfocused, empty field is reset to
 * its resting 22sp form. Any other state gets the entry hint and 35sp text, and the keyboard is
 * shown if the field has focus.
 */
package app.home;

import android.util.TypedValue;

import com.google.android.material.textfield.TextInputEditText;
import com.lorvatix.ReverseLookup.MainActivity;
import com.lorvatix.ReverseLookup.ui.home.HomeFragment;

import c.app.main.ShowKeyboardRunnable;

public class HomeFieldUpdater implements Runnable{
    public final HomeFragment fragment;

    public HomeFieldUpdater(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!this.fragment.phoneInput.isFocused() && this.fragment.phoneInput.getText().toString().isEmpty()){
            HomeFragment.resetOnUiThread(this.fragment);
            this.fragment.phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        } else {
            this.fragment.phoneLayout.setHint("Enter Phone Number");
            this.fragment.phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35f);
            // The keyboard is requested only when focused; a non-empty unfocused field keeps the
            // large text without it.
            if (this.fragment.phoneInput.isFocused()){
                MainActivity activity = (MainActivity) this.fragment.requireActivity();
                TextInputEditText input = this.fragment.phoneInput;
                // Posted through runOnUiThread so the keyboard is shown from the UI thread.
                activity.runOnUiThread(new ShowKeyboardRunnable(activity, input));
            }

        }
    }
}
