/*
 * Shows a web page in a WebView chosen by the fragment's arguments. A pageID loads an information
 * page. A phoneNumber loads that number's report page behind a tap-to-dismiss loading screen and
 * shows a button that reports the number. The static webView field is shared by the back-key
 * listener, backHandler and setupWebViewClient; back presses become message 1, which backHandler
 * turns into a step back through the WebView's history.
 */
package com.lorvatix.ReverseLookup.ui.information_page;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.common.text.format.PhoneNumberFormatter;
import app.info.InfoWebViewClient;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvatix.ReverseLookup.MainActivity;
import com.lorvatix.ReverseLookup.R;

public class InformationPageFragment extends Fragment {
    /**
     * Static field, so the back handler and key listener always act on the most recently created
     * WebView. That page clears it when its view is destroyed, so it keeps no closed page alive.
     */
    public static WebView webView;
    public ConstraintLayout loadingBackground;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment and handles its messages there.
     */
    public Handler backHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            //Message 1 goes back to the previous page of the web view
            switch (message.what) {
                case 1:
                    webView.goBack();
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_page, container, false);

        if (getActivity() != null) {
            ((MainActivity) getActivity()).hideBannerAd();
        }

                webView = (WebView) view.findViewById(R.id.webView);
        // JavaScript is turned on for every page this fragment loads.
        webView.getSettings().setJavaScriptEnabled(true);

                FloatingActionButton fabReportNumber = (FloatingActionButton) view.findViewById(R.id.fabReportNumber);

        String url  = "";
                if (getArguments() != null) {
            if (getArguments().get("pageID") != null) {

                //Change the toolbar (title and background color)
                ((MainActivity) getActivity()).updateToolbar("", getResources().getColor(R.color.colorPrimaryDark));

                                String pageID = "";
                if (getArguments() != null) {
                    pageID = getArguments().get("pageID").toString();
                }

                // The "Help and Support" menu entry is sent to the FAQ page id.
                if(pageID.equals("Help and Support")){//Take user straight to the FAQs, if help option clicked from menu
                    pageID = "FAQ/Help";
                }



                                // appendQueryParameter encodes the value, so the slash in
                                // "FAQ/Help" is sent as part of the parameter rather than as a
                                // path separator.
                                url = Uri.parse("https://lookup-service.example/reverselookup/info.php").buildUpon().appendQueryParameter("page", pageID).build().toString();

                                fabReportNumber.setVisibility(View.GONE);

            } else if (getArguments().get("phoneNumber") != null) {

                //Show loading background

                loadingBackground = (ConstraintLayout) view.findViewById(R.id.loadingBackground);
                loadingBackground.setVisibility(View.VISIBLE);
                // Tapping the loading screen leaves the page by popping the navigation back stack.
                loadingBackground.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if(loadingBackground != null){
                            Navigation.findNavController(InformationPageFragment.this.requireView()).popBackStack();
                        }


                    }
                });




                                String phoneNumber = "";
                if (getArguments() != null) {
                    phoneNumber = getArguments().getString("phoneNumber");
                }

                //Change the toolbar
                ((MainActivity) getActivity()).updateToolbar("Reports for " + PhoneNumberFormatter.format(phoneNumber), getResources().getColor(R.color.colorPrimaryDark));

                                // Builds the report page URL the same way, passing the number and
                                // a fixed src value as query parameters.
                                url = Uri.parse("https://lookup-service.example/reverselookup/report.php").buildUpon().appendQueryParameter("number", phoneNumber).appendQueryParameter("src", "2").build().toString();

                                fabReportNumber.setVisibility(View.VISIBLE);

                                // Copied into a final local so the anonymous click listener can
                                // capture it.
                                String finalPhoneNumber = phoneNumber;
                fabReportNumber.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        ((MainActivity) requireActivity()).reportNumber(finalPhoneNumber);
                    }
                });

            }
        }


        //Loads a particular page on the web view
        webView.loadUrl(url);


                // Attaches InfoWebViewClient after the load has been requested; if neither
                // argument was present, the URL that was loaded is the empty string.
                setupWebViewClient();


                webView.setOnKeyListener(new View.OnKeyListener() {


            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only key release is handled, so one press causes at most one goBack; when the
                // WebView has no history, returning false lets the back event reach the activity.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {

                    if(webView.canGoBack()) {
                        backHandler.sendEmptyMessage(1);
                        return true;
                    }
                }

                return false;
            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A newer page may already have replaced the static field; comparing it with this view's
        // WebView keeps that newer reference from being cleared.
        if (webView == requireView().findViewById(R.id.webView)) {
            webView = null;
        }
    }

    public final void setupWebViewClient() {
        webView.setWebViewClient(new InfoWebViewClient(this));
    }




}
