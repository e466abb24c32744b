/*
 * Shows the result of one phone number lookup and records that number in the lookup history.
 * onCreateView takes the number and the lookup data from the fragment arguments, moves the number
 * to the end of the delimited list stored under "numbers", and wires the call, text, new lookup,
 * report, view reports and share buttons. When the lookup data parses as a JSON object, its name
 * fills the heading, and selected fields become rows in a RecyclerView through DetailAdapter. A
 * "URL" field adds a button that opens that address in a custom tab.
 */
package com.lorvatix.ReverseLookup.ui.result_page;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.text.format.PhoneNumberFormatter;
import app.core.lookup.ui.result.DetailAdapter;
import app.core.lookup.ui.result.DetailItem;
import app.core.lookup.ui.result.ReportsViewEvent;
import app.core.lookup.ui.result.ReportsViewRunnable;
import app.core.lookup.ui.result.ResultPageEvent;

import com.lorvatix.ReverseLookup.MainActivity;
import com.lorvatix.ReverseLookup.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultPageFragment extends Fragment {

    /**
     * Raw number from the arguments, used unformatted for history, dialing, texting and reports;
     * only the heading shows the formatted form.
     */
    public String phoneNumber;
    public TextView phoneNumberText;
    public TextView phoneNameText;

    public RecyclerView resultList;
    public List<DetailItem> resultItems;
    public RecyclerView.Adapter resultAdapter;
    public RecyclerView.LayoutManager resultLayoutManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_result, container, false);

        MainActivity mainActivity = (MainActivity)requireActivity();

        // Shows the activity's banner only when it exists and is enabled; a missing banner view is
        // left alone.
        if (mainActivity.bannerAdView != null && mainActivity.showBannerAd) {
            mainActivity.bannerAdView.setVisibility(View.VISIBLE);
        } else if (mainActivity.bannerAdView != null){
            mainActivity.bannerAdView.setVisibility(View.GONE);
        }

        // Retrieve the phone number from the arguments.
        if (getArguments() != null && getArguments().getString("phoneNumber") != null) {
            this.phoneNumber = getArguments().getString("phoneNumber");
        } else {
            // Without a phoneNumber argument the activity is asked to finish.
            requireActivity().finish();
        }

        // Request rating, if applicable
        if ( (MainActivity)getActivity() != null ) {
            // Prompts for feedback only while no review has been requested yet and the lookup
            // count has reached the activity's launch threshold.
            if ( ((MainActivity)getActivity()).preferences.getInt("count_review_requested", 0) < 1 && ((MainActivity)getActivity()).preferences.getInt("number_of_lookups", 0) >= ((MainActivity)getActivity()).launchThreshold) {
                ((MainActivity)getActivity()).showConfirmDialog("Quick Feedback", "Do you find this free reverse lookup app useful?", "Yes", "No", 1);
            }
        }


        // Store the phone number in history

        // Get the previously stored phone numbers and convert the numbers from a String field to a List field.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String numbersFromPrefs = preferences.getString("numbers", "");
        String delimiter = "‚‗‚";
        // History is one string joined by a custom delimiter; TextUtils.split returns an empty
        // array for an empty string, so the first lookup stores just this number.
        List<String> listOfNumbers = Arrays.asList(TextUtils.split(numbersFromPrefs, delimiter));

        // To keep the order, remove the phone number to store from the list if it already exists there
        List<String> workingList = new ArrayList<>(listOfNumbers);
        // Removing an earlier copy and then appending keeps the latest lookup last; e.g. stored
        // "111", "222" plus a lookup of "111" becomes "222", "111".
        workingList.remove(this.phoneNumber);
        // Add the phone number at the end of the list
        workingList.add(this.phoneNumber);

        // Convert the list of phone numbers to a String, so that we can store them as a String in SharedPreferences.
        String[] stringArray = workingList.toArray(new String[workingList.size()]);
        String numbersDelimited = TextUtils.join(delimiter, stringArray);

        // Store the phone numbers into SharedPreferences.
        preferences.edit().putString("numbers", numbersDelimited).apply();

        // Update the phoneNumberText TextView so that it displays the formatted phone number.
        this.phoneNumberText = (TextView)root.findViewById(R.id.phoneNumberView);

        // Formatting is for display only; phoneNumber keeps the raw value.
        String numberToSet = PhoneNumberFormatter.format(this.phoneNumber);

        phoneNumberText.setText(numberToSet);

        // Set up touch listeners for all the buttons

        Button callButton = root.findViewById(R.id.buttonCall);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling and texting do nothing unless the number is exactly 10 characters long.
                if (phoneNumber.length() == 10) {
                    makePhoneCall(phoneNumber);
                }
            }
        });

        Button textButton = root.findViewById(R.id.buttonText);
        textButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (phoneNumber.length() == 10) {
                    sendTextMessage(phoneNumber);

                }
            }
        });


        Button newLookup = (Button)root.findViewById(R.id.buttonNewLookup);
        newLookup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ResultPageEvent startNewLookup = new ResultPageEvent(null);
                // The navigation carries a startNewLookup flag set to true instead of a phone
                // number.
                startNewLookup.arguments.put("startNewLookup", Boolean.TRUE);

                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Navigation.findNavController(requireView()).navigate(startNewLookup);
                    }
                });
            }
        });

        Button reportNumberButton = root.findViewById(R.id.buttonReportNumber);
        reportNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)requireActivity()).reportNumber(phoneNumber);
            }
        });

        Button viewReportsButton = root.findViewById(R.id.buttonViewReports);
        viewReportsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewReportsPage(phoneNumber);
            }
        });

        Button shareAppButton = root.findViewById(R.id.buttonShareApp);
        // The share button is revealed on the second lookup and whenever the count is a multiple
        // of 7 (7, 14, 21, and also 0); otherwise it keeps the visibility set in the layout.
        if ( (((MainActivity)getActivity()).preferences.getInt("number_of_lookups", 0) == 2) || (((MainActivity)getActivity()).preferences.getInt("number_of_lookups", 0) % 7 == 0) ) {
            shareAppButton.setVisibility(View.VISIBLE);
        }

        shareAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).shareApp();
            }
        });

        // Create lookup results display

        this.phoneNameText = (TextView)root.findViewById(R.id.phoneNameView);

        resultList = (RecyclerView)root.findViewById(R.id.resultListView);
        // Fixed size lets RecyclerView skip remeasuring itself when its contents change; rows are
        // collected below before the adapter is attached.
        resultList.setHasFixedSize(true);

        resultLayoutManager = new LinearLayoutManager(requireContext());
        resultList.setLayoutManager(resultLayoutManager);
        resultList.addItemDecoration(new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL));
        resultItems = new ArrayList<>();


        // Stays empty when no lookup data was passed, which makes both parse checks below fail and
        // skips the result rows.
        String jsonOutput = "";


        // Read the lookup data passed in the arguments
        if (getArguments() != null && getArguments().getSerializable("retrievedLookupData") != null) {
            // The presence check reads the key as a Serializable, then the value itself is read as
            // a String.
            jsonOutput = getArguments().getString("retrievedLookupData");
        }

        boolean isJsonObject = true;

        // The probe accepts either a JSON object or a JSON array and clears the flag only for text
        // that is neither; an array passes here but then fails the JSONObject parse below and
        // lands in the catch.
        try {
            new JSONObject(jsonOutput);
        } catch (JSONException ex) {
            try {
                new JSONArray(jsonOutput);
            } catch (JSONException ex1) {
                isJsonObject =  false;
            }
        }

        if (isJsonObject) {

            try {
                JSONObject jsonObject = new JSONObject(jsonOutput);
                JSONObject finalJsonObject = jsonObject;

                // Both "Name" and "Name Type" are required: getString throws when either key is
                // missing, which skips every later step, including attaching the adapter. The Name
                // Type value itself goes unused.
                String name = jsonObject.getString("Name");
                phoneNameText.setText(name);
                jsonObject.getString("Name Type");
                // Optional fields become rows in this fixed order; a missing key just leaves its
                // row out.
                if (jsonObject.has("Type")) {
                    resultItems.add(new DetailItem("Phone Type", jsonObject.getString("Type")));
                }
                if (jsonObject.has("City, State")) {
                    resultItems.add(new DetailItem("City, State", jsonObject.getString("City, State")));
                }
                // Either spelling of the ZIP key is accepted, the all-caps one winning when both
                // exist, and both show under the same label.
                if (jsonObject.has("ZIP Code")) {
                    resultItems.add(new DetailItem("ZIP Code", jsonObject.getString("ZIP Code")));
                } else if (jsonObject.has("Zip Code")) {
                    resultItems.add(new DetailItem("ZIP Code", jsonObject.getString("Zip Code")));
                }
                if (jsonObject.has("County/Parish")) {
                    resultItems.add(new DetailItem("County/Parish", jsonObject.getString("County/Parish") ));
                }
                if (jsonObject.has("Carrier")) {
                    resultItems.add(new DetailItem("Carrier", jsonObject.getString("Carrier") ));
                }

                Button detailInformationButton = (Button)root.findViewById(R.id.detailInformationButton);
                LinearLayout linearLayout = (LinearLayout)root.findViewById(R.id.linearLayout);

                if (jsonObject.has("URL")) {

                    detailInformationButton.setVisibility(View.VISIBLE);
                    detailInformationButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The URL is read from finalJsonObject at click time.
                                viewDetailPage(finalJsonObject.getString("URL"));
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                } else {

                    detailInformationButton.setVisibility(View.GONE);
                    // Without the button, the layout below it gets a top margin of 40 pixels; the
                    // cast requires linearLayout to sit inside a ConstraintLayout.
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)linearLayout.getLayoutParams();
                    params.topMargin = 40;
                    linearLayout.setLayoutParams(params);

                }

                // The adapter is attached only after all rows are collected, so any earlier
                // JSONException leaves the list without one.
                resultAdapter = new DetailAdapter(getContext(), resultItems);
                resultList.setAdapter(resultAdapter);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return root;
    }

    private void makePhoneCall(String phoneNumber) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
            // if no app can handle it, startActivity throws and the user sees a message.
            this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        } catch (Exception ex) {
            ((MainActivity)requireActivity()).showMessage("It seems like your device does not support making calls. Please try this on a cell phone.");
        }
    }

    private void sendTextMessage(String phoneNumber) {
        // The sms URI carries the number, and sms_body starts the message text empty.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null));
        smsIntent.putExtra("sms_body", "");
        try {
            // As with calls, a device that no app can text from gets a message instead.
            startActivity(smsIntent);
        } catch (Exception ex) {
            ((MainActivity)requireActivity()).showMessage("It seems like your device does not support text messages. Please try this on a cell phone.");
        }
    }

    private void viewDetailPage(String urlString) {
        CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
        // Opens the lookup's detail URL in a Custom Tab, parsed as given.
        intent.launchUrl(requireContext(), Uri.parse(urlString));
    }

    private void viewReportsPage(String phoneNumber) {

        // Ignores a number that is null or not exactly 10 characters; otherwise the event with its
        // phoneNumber argument is handed to ReportsViewRunnable on the UI thread.
        if (phoneNumber == null || phoneNumber.length() != 10) {
            return;
        }

        ReportsViewEvent viewReportsEvent = new ReportsViewEvent(null);
        viewReportsEvent.arguments.put("phoneNumber", phoneNumber);


        requireActivity().runOnUiThread(new ReportsViewRunnable(ResultPageFragment.this, viewReportsEvent));
    }



}
