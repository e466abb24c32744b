/*
 * Drives a phone-number lookup screen: the user types or pastes a number, normalizePhoneNumber
 * reduces it to ten digits, and toggleLookup then either sends a tagged POST through a Volley
 * queue created on first use or, if a lookup is already running, cancels it. The button's state
 * lives in lookupToggle's loading flag, which toggleLookup and resetLookupButton change together
 * with the input's enabled state. Focus changes, edits and resume hand the fragment to
 * HomeFieldUpdater on the UI thread, and an emptied field goes through resetOnUiThread. Arguments
 * can ask for focus, or carry a number that is filled in and looked up at once.
 */
package com.lorvatix.ReverseLookup.ui.home;

import android.app.AlertDialog;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import c.app.main.ProgressButtonHolder;
import c.app.main.ShowKeyboardRunnable;
import app.home.HomeFieldUpdater;
import app.home.HomeRefreshTask;
import app.home.LookupErrorListener;
import app.home.LookupRequest;
import app.home.LookupResponseListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorvatix.ReverseLookup.MainActivity;
import com.lorvatix.ReverseLookup.R;

public class HomeFragment extends Fragment {
    public static final int INITIAL_STATE = 0;
    public View lookupButton;
    /**
     * Holds the lookup button's loading flag, progress bar and label; loading true means the
     * button currently acts as Cancel.
     */
    public ProgressButtonHolder lookupToggle;
    public TextInputEditText phoneInput;
    public TextInputLayout phoneLayout;
    /**
     * Null until the first valid lookup creates it in toggleLookup; onDestroy stops it.
     */
    public RequestQueue requestQueue;


    /**
     * requireActivity throws IllegalStateException once the fragment is detached, and in that case
     * the button is reset directly on the calling thread instead of being posted.
     */
    public static void resetOnUiThread(HomeFragment fragment) {
        try {
            fragment.requireActivity().runOnUiThread(new HomeRefreshTask(fragment));
        } catch (IllegalStateException e) {
            fragment.resetLookupButton();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        phoneLayout = (TextInputLayout) root.findViewById(R.id.inputPhoneLayout);
        phoneInput = (TextInputEditText) root.findViewById(R.id.inputPhone);

                        // Returning true consumes the long press and suppresses the edit context
                        // menu; only when the clipboard holds plain text does it return false, so
                        // the menu and its Paste can appear.
                        phoneInput.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                Boolean consumed = Boolean.TRUE;//Set consumed to true by default to disallow using edittext's context menu

                ClipboardManager clipboard = (ClipboardManager) HomeFragment.this.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);

                boolean hasValidClipData = false;

                //Check to see if the clipboard has data and if it is in plain text format
                if (clipboard.hasPrimaryClip()) {
                    if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        hasValidClipData = true;
                    }
                }

                if (hasValidClipData) {
                    consumed = false;//Has valid clip data, so allow using context menu.
                }

                return consumed;
            }
        });



        ((MainActivity) HomeFragment.this.requireActivity()).dismissKeyboardOnTap(root);

                // The end icon clears the field, cancels any in-flight lookup and reopens the
                // keyboard; clearing the text also fires the watcher below, which resets the
                // button through resetOnUiThread.
                phoneLayout.setEndIconOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HomeFragment.this.phoneInput.setText("");
                HomeFragment.this.cancelPendingRequests();
                MainActivity activity = (MainActivity) HomeFragment.this.requireActivity();
                activity.runOnUiThread(new ShowKeyboardRunnable(activity, HomeFragment.this.phoneInput));
            }
        });

                // Callers set this flag when they want the field focused for a fresh lookup.
                if (getArguments() != null && getArguments().getBoolean("startNewLookup")) {
            phoneInput.requestFocus();
        }

                        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                //Update the phone field whenever its focus changes
                HomeFragment.this.requireActivity().runOnUiThread(new HomeFieldUpdater(HomeFragment.this));
            }
        });

                        // Added before the formatting watcher, so it runs first on each edit: an
                        // empty field resets the lookup button, and any other content goes to
                        // HomeFieldUpdater.
                        phoneInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {

                if (HomeFragment.this.phoneInput.getText().toString().length()==0) {
                    resetOnUiThread(HomeFragment.this);
                    return;
                }else {

                    HomeFragment.this.requireActivity().runOnUiThread(new HomeFieldUpdater(HomeFragment.this));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

                // Formats the number as it is typed; normalizePhoneNumber later strips that
                // formatting back to digits.
                phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

                        ImageButton pasteButton = (ImageButton) root.findViewById(R.id.buttonPaste);
        if (pasteButton != null) {
            pasteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //Access clipboard if user pressed Paste button
                    ClipboardManager clipboard = (ClipboardManager) HomeFragment.this.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    String PastedString = "";

                    //Check to see if the clipboard has data and if it is in plain text format
                    if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        // Only the first clip item is read.
                        PastedString = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                    }

                    // Validates the normalized text but stores the raw clipboard text, leaving
                    // formatting to the watcher; e.g. "1 (555) 010-1234" normalizes to
                    // "5550101234", which has 10 digits and is accepted.
                    if (HomeFragment.this.normalizePhoneNumber(PastedString).length() == 10) {
                        HomeFragment.this.phoneInput.setText(PastedString);
                    } else {
                        HomeFragment.this.showAlert("You do not seem to have a valid phone number copied. Please copy a phone number somewhere, then paste it here.");
                    }

                }
            });
        } else {
            //Re-attach the fragment to rebuild its view
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }

        this.lookupToggle = new ProgressButtonHolder(root, getResources().getColor(R.color.colorPrimaryDark), "Lookup");
        this.lookupButton = root.findViewById(R.id.buttonLookup);

        View view = this.lookupButton;
        if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    HomeFragment.this.toggleLookup();
                }
            });
        } else {
            //Re-attach the fragment to rebuild its view
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }

        // A number passed in arguments is filled in and looked up at once, since performClick runs
        // toggleLookup; clearing the arguments afterwards keeps the lookup from repeating when the
        // view is created again.
        if (getArguments() != null && getArguments().getString("phoneNumber") != null) {
            this.phoneInput.setText(getArguments().getString("phoneNumber"));
            View view2 = this.lookupButton;
            if (view2 != null) {
                view2.performClick();
            }
            setArguments(null);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the field each time the screen returns to the foreground, then gives the
        // toolbar an empty title and a transparent background.
        requireActivity().runOnUiThread(new HomeFieldUpdater(this));
        ((MainActivity) requireActivity()).updateToolbar("", getResources().getColor(R.color.colorTransparent));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads with the screen that started them.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Works as a two-state toggle on lookupToggle.loading. Input that does not normalize to
     * exactly 10 digits never changes the button state; it raises an alert, re-enables the field
     * and selects its text for correction.
     */
    public final void toggleLookup() {
        String rawNum = normalizePhoneNumber(phoneInput.getText().toString()); //Get user phone number

        if (rawNum.length() != 10) { //Input not valid

            showAlert("Invalid number. Please enter a valid 10-digit phone number from the US or Canada.");
            phoneInput.setEnabled(true);//in case it was disabled
            phoneInput.selectAll();
            phoneInput.requestFocus();

        } else {

                        ProgressButtonHolder progressButtonHolder = lookupToggle;

            if (!progressButtonHolder.loading) { //If the button is currently set to Lookup (i.e. loading is false), then make it a Cancel button (loading is true)

                                progressButtonHolder.progressBar.setVisibility(View.VISIBLE);
                progressButtonHolder.textView.setText("Looking up...");
                progressButtonHolder.loading = true;

                                // The field stays disabled while a request is pending, so the
                                // number cannot change under it; the cancel branch or
                                // resetLookupButton enables it again.
                                phoneInput.setEnabled(false);

                                // The queue is created by the first lookup and serves every later
                                // one, so cancelPendingRequests reaches all of them.
                                if (requestQueue == null) {
                                    requestQueue = Volley.newRequestQueue(requireContext());
                                }

                // The response listener is given rawNum, the normalized 10-digit number, not the
                // formatted text in the field.
                Request stringRequest = new LookupRequest(HomeFragment.this, Request.Method.POST, "https://lookup-service.example/reverselookup/data/phone_basic_info.php",
                        new LookupResponseListener(HomeFragment.this, rawNum),
                        new LookupErrorListener(HomeFragment.this), rawNum);

                // Sets a 10000 ms initial timeout with Volley's default retry count and backoff
                // multiplier.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                                // cancelPendingRequests matches on this tag, so the two strings
                                // must stay identical.
                                stringRequest.setTag("PHONE_INFO_REQUEST");

                requestQueue.add(stringRequest);

            } else { //If the button is currently a Cancel button, stop the progress bar and cancel any pending Volley requests

                                progressButtonHolder.progressBar.setVisibility(View.GONE);
                progressButtonHolder.textView.setText("Lookup");
                progressButtonHolder.loading = false;
                phoneInput.setEnabled(true);

                                cancelPendingRequests();

            }

        }
    }

    /**
     * Does nothing before the first lookup, when no queue exists yet.
     */
    public final void cancelPendingRequests() {
        if (requestQueue != null) {
            requestQueue.cancelAll("PHONE_INFO_REQUEST");
        }
    }

    /**
     * Removes every non-digit, then drops one leading 1. "+1 555-010-1234" gives "5550101234",
     * "555.010.1234" keeps all ten digits, "11…" loses only its first 1, and a lone "1" returns
     * "". Blank or whitespace-only input returns "" before any regex runs.
     */
    public final String normalizePhoneNumber(String str) {
        String strippedDigits;
        if (str.trim().isEmpty()) {
            return "";
        }
        String temp = str.replaceAll("[^0-9]", "");
        // Input with no digits at all, such as "abc", ends up here and returns the empty string.
        if (temp.length() <= 0) {
            strippedDigits = temp;
        } else if (temp.substring(0, 1).equals("1") && temp.length() > 1) {
            strippedDigits = temp.substring(1);
        } else if (!temp.substring(0, 1).equals("1")) {
            strippedDigits = temp;
        } else {
            return "";
        }
        return strippedDigits;
    }

    /**
     * The hint is restored only when the field is both empty and unfocused, so it
     * never covers typed text.
     */
    public final void resetLookupButton() {

                // Matches the cancel branch of toggleLookup but cancels no requests itself.
                ProgressButtonHolder progressButtonHolder = this.lookupToggle;
        progressButtonHolder.progressBar.setVisibility(View.GONE);
        progressButtonHolder.textView.setText("Lookup");
        progressButtonHolder.loading = false;

                this.phoneInput.setEnabled(true);

                if (!this.phoneInput.isFocused() && this.phoneInput.getText().toString().isEmpty()) {
            this.phoneLayout.setHint(getResources().getString(R.string.phone_field_caption));
        }
    }


    /**
     * getContext() is null once the fragment is detached, so the builder's NullPointerException is
     * caught and logged instead of a dialog being shown.
     */
    public final void showAlert(String str) {
        try {
            new AlertDialog.Builder(getContext()).setMessage(str).setPositiveButton(android.R.string.ok, null).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
