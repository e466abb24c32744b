/*
 * Focuses the given text field and asks the input method manager to show the soft keyboard for it.
 * It is wrapped as a Runnable so it can be posted for later execution.
 */
package c.app.main;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvatix.ReverseLookup.MainActivity;

public class ShowKeyboardRunnable implements Runnable {
    public final MainActivity activity;
    public final EditText input;

    public ShowKeyboardRunnable(MainActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    /**
     * SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system may
     * decline to show the keyboard.
     */
    @Override
    public void run() {
        // The keyboard shows only for a focused view, so the field takes focus first.
        this.input.requestFocus();
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.input, InputMethodManager.SHOW_IMPLICIT);
    }
}
