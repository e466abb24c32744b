/*
 * Hosts the app's navigation drawer and toolbar and exposes public helpers for toasts, toolbar
 * colouring, rating prompts, one-time messages, a two-step number report flow and keyboard
 * dismissal. onCreate counts the launch in the activity's private preferences. It then links the
 * toolbar and drawer to the navigation controller, starts a background thread carrying a usage
 * payload, and loads banner and interstitial ads when their flags are on. The preferences field is
 * assigned only by incrementCounter, so that call must come before any read of it. reportButton is
 * likewise set only once a report category is picked.
 */
package com.lorvatix.ReverseLookup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.RequestQueue;
import c.app.main.DialogColorizer;
import c.app.main.InitRequestRunnable;
import c.app.main.OpenUrlClickListener;
import c.app.main.PrintAndOpenClickListener;
import c.app.main.ReportClickListener;
import c.app.main.ReportTextWatcher;
import app.common.text.format.PhoneNumberFormatter;
import app.preferences.PreferenceStore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared zero, used as the default for missing counter values and as the flags argument when
     * hiding the soft keyboard.
     */
    public static final int zeroValue = 0;

    public AppBarConfiguration appBarConfiguration;
    /**
     * Assigned only inside incrementCounter, from the activity's private preference file, and null
     * until that method first runs.
     */
    public SharedPreferences preferences;
    /**
     * Holds the most recent report-writing dialog and is replaced each time a category is picked
     * in reportNumber.
     */
    public AlertDialog reportDialog;
    public Button reportButton;
    /**
     * Stays null when showBannerAd is false at creation, which is why hideBannerAd checks for
     * null.
     */
    public AdView bannerAdView;
    public RequestQueue requestQueue;
    /**
     * Null until the load callback in onCreate succeeds, and set back to null if loading fails, so
     * any reader must check it first.
     */
    public InterstitialAd interstitialAd;
    /**
     * Recreated on each handleIncomingMessage call; it keeps the list of message IDs already
     * shown.
     */
    public PreferenceStore messageStore;

    /**
     * Both flags are read in onCreate, and again by the result page and after a lookup; the
     * start-up reply may turn them off.
     */
    public boolean showBannerAd = true; // Enable and disable banner ads
    public boolean showInterstitialAd = true; // Enable and disable interstitial ads
    public int launchThreshold = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs before the counters are read below because it assigns preferences; it also counts
        // this launch, so a stored 2 becomes 3 and 3 is what gets sent.
        incrementCounter("number_of_launches");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // Hide the keyboard whenever the drawer's state changes
        DrawerLayout.DrawerListener mListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
            }

            @Override
            public void onDrawerStateChanged(int i) {
                // Without a focused view there is no window token to pass, so nothing is hidden.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), zeroValue);
                }
            }
        };

        drawer.addDrawerListener(mListener);
        AppBarConfiguration.Builder configurationBuilder = new AppBarConfiguration.Builder(R.id.nav_home,
                R.id.nav_lookup_history,
                R.id.nav_about,
                R.id.nav_help_and_support,
                R.id.nav_terms_and_privacy);
        configurationBuilder.setOpenableLayout(drawer);
        // The five ids above are the top-level destinations. On them, onSupportNavigateUp() lets
        // the drawer handle up instead of popping.
        appBarConfiguration = configurationBuilder.build();

        // Keep the toolbar and the navigation view in sync with the navigation controller
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // Build the usage payload and send it from a background thread
        String deviceId = getUdid();
        String systemVersion = Build.VERSION.RELEASE;
        // A one-element array holding an empty string, handed to the runnable alongside the
        // payload.
        String[] callerNumber = { "" };

        int numberOfLaunches = preferences.getInt("number_of_launches", zeroValue);
        int numberOfLookups = preferences.getInt("number_of_lookups", zeroValue);

        try {
            // Builds form-style key=value pairs joined by '&', each value URL-encoded as UTF-8;
            // the app version is a fixed string.
            String payloadData = "device_id=" + URLEncoder.encode(deviceId, "utf-8") +
                    "&app_version=" + URLEncoder.encode("1.1.6", "utf-8") +
                    "&number_of_launches=" + URLEncoder.encode(String.valueOf(numberOfLaunches), "utf-8") +
                    "&number_of_lookups=" + URLEncoder.encode(String.valueOf(numberOfLookups), "utf-8") +
                    "&system_version=" + URLEncoder.encode(String.valueOf(systemVersion), "utf-8");

            // The request runs off the main thread, and the runnable receives this activity, the
            // payload and the array.
            Thread initRequestThread = new Thread(new InitRequestRunnable(MainActivity.this, payloadData, callerNumber));
            initRequestThread.start();
        } catch (Exception e) {
            // A failure here skips the request but still lets ad setup below continue.
            e.printStackTrace();
        }

        // Set up and show ads
        if(showBannerAd) {
            // The completion callback is empty, and the banner load below is issued without
            // waiting for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {}
            });
            bannerAdView = findViewById(R.id.adViewBanner);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            bannerAdView.loadAd(adRequest);
        }
        if(showInterstitialAd) {
            // When both flags are on, initialization is requested a second time here; this
            // callback prints each mediation adapter's description and latency to standard output.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus adapterStatus = statusMap.get(adapterClass);
                        // Log each adapter's status and latency
                        System.out.println(String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, adapterStatus.getDescription(),
                                adapterStatus.getLatency()));
                    }
                }
            });
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // The ad arrives asynchronously, so until onAdLoaded fires the field keeps its prior
            // value, which is null on a fresh activity.
            InterstitialAd.load(MainActivity.this, "ca-app-pub-0000000000000000/0000000000",
                    adRequestBuilder.build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            MainActivity.this.interstitialAd = interstitialAd;
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            MainActivity.this.interstitialAd = null;
                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items not matched here go to the superclass, so other menu handling still applies.
        switch (item.getItemId()) {
            case R.id.action_share:
                shareApp();
                return true;
            case R.id.action_rate:
                openPlayStore();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // On a top-level destination the drawer handles the up action; anything not handled
        // falls through to the superclass.
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }

    /**
     * Read, increment, write, with apply() saving asynchronously; a missing key starts from
     * zeroValue, so the first call stores 1.
     */
    public void incrementCounter(String key) {
        preferences = getPreferences(MODE_PRIVATE);
        int count = preferences.getInt(key, zeroValue);
        count = count + 1;
        preferences.edit().putInt(key, count).apply();
    }

    public void shareApp() {
        // Any exception while building or launching the chooser is swallowed, so sharing fails
        // silently.
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "You can use the Reverse Lookup app to identify unknown callers. It's free.\n\n" +
                    "https://play.google.com/store/apps/details?id=" + "com.example.lookupapp" + "";
            String shareSubject = "Free Reverse Phone Lookup";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Please choose the platform to share."));
        } catch (Exception ignored)  {
        }
    }

    public final void openPlayStore() {
        // The market: scheme targets an installed store app; if none can handle it, the catch
        // falls back to the same listing over https.
        Uri uri = Uri.parse("market://details?id=com.example.lookupapp");
        Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // No-history keeps the store page off the back stack once the user leaves it;
        // multiple-task plus new-document open it as a separate task.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        goToMarketIntent.addFlags(flags);
        try {
            startActivity(goToMarketIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.lookupapp")));
        }
    }

    public String getUdid() {
        // Returns the device's ANDROID_ID string, or an empty string when no content resolver is
        // available; onCreate URL-encodes the result into the payload.
        if(getApplicationContext().getContentResolver() != null) {
            return Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return "";
    }

    public void showMessage(String message) {
        // Empty or whitespace-only messages are dropped; message must not be null.
        if(message.trim().length() > 0) {
            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void updateToolbar(String title, int colorId) {
        // An empty title leaves the current title unchanged.
        if(!title.equals("")) {
            getSupportActionBar().setTitle(title);
        }
        // colorId is used directly as an ARGB colour value, not resolved as a resource; below API
        // 21 neither the status bar nor the action bar colour changes.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(colorId);
            ColorDrawable colorDrawable = new ColorDrawable(colorId);
            getSupportActionBar().setBackgroundDrawable(colorDrawable);
        }
    }

    /**
     * The action code decides what the positive button does: 1 opens a follow-up rating prompt
     * with action 2, 2 opens the store listing, and any other value only closes the dialog. The
     * negative button always just closes it.
     */
    public void showConfirmDialog(String title, String message, String positiveText, String negativeText, int action) {
        // Show confirmation dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setPositiveButton(
                positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(action == 1) {
                            showConfirmDialog(
                                    "Please Rate",
                                    "We work hard to bring this app to you for free. Could you please rate it in " +
                                            "the Play Store and support us?",
                                    "\uD83D\uDC4D Yes",
                                    "No, thanks.", 2);
                        } else if(action == 2) {
                            openPlayStore();
                        }
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(
                negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // Colours are applied in onShow because the dialog's buttons are available only
                // once it is shown.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorDarkGray));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });
        dialog.show();

        // Counted on every call, including the follow-up prompt, so accepting an action-1 dialog
        // increments this counter twice.
        incrementCounter("count_review_requested");
    }

    /**
     * Splits finalResponse on '~' and needs at least four parts, or the indexing below throws. For
     * example "7~Update~Body~Open^u" gives id 7, title Update, message Body, positive text Open
     * and URL u. A last part without exactly one '^' leaves both positive fields empty.
     */
    public void handleIncomingMessage(String finalResponse, String finalAction) {
        // Show a dialog built from the given message, once per message ID
        // Message format: ID~Title~Message~Positive Button Text^Positive Button URL
        // Action format: Negative Button Text^Negative Button URL
        String[] fragments = finalResponse.split("~");

        final String id = fragments[0];
        final String title = fragments[1];
        final String message = fragments[2];
        String[] lastFragmentContents = fragments[3].split("\\^");

        String positiveButtonText = "";
        String positiveButtonUrl = "";
        if(lastFragmentContents.length == 2) {
            positiveButtonText = lastFragmentContents[0];
            positiveButtonUrl = lastFragmentContents[1];
        }

        String negativeButtonText = "";
        String negativeButtonUrl = "";
        // "Later^u" gives negative text and URL, while "Later" alone gives only the text with an
        // empty URL. An empty action adds no negative button.
        if(!finalAction.equals("")) {
            String[] actionParts = finalAction.split("\\^");
            if (actionParts.length == 2) {
                negativeButtonText = actionParts[0];
                negativeButtonUrl = actionParts[1];
            } else if (actionParts.length == 1) {
                negativeButtonText = actionParts[0];
            }
        }

        // Show dialog if the message hasn't been displayed previously
        messageStore = new PreferenceStore(MainActivity.this);
        ArrayList<String> triggeredMessageList = messageStore.getList("message_id");
        // The check runs on the calling thread before the dialog is posted; the list is read again
        // on the UI thread before it is updated.
        if (!triggeredMessageList.contains(id)) {
            // Copied into finals because the anonymous Runnable can only capture effectively final
            // locals, and these were reassigned above.
            final String finalPositiveButtonText = positiveButtonText;
            final String finalPositiveButtonUrl = positiveButtonUrl;
            final String finalNegativeButtonText = negativeButtonText;
            final String finalNegativeButtonUrl = negativeButtonUrl;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(message);
                    builder.setTitle(title);
                    builder.setCancelable(false);
                    // The positive button is added even when its text is empty.
                    builder.setPositiveButton(
                            finalPositiveButtonText,
                            new OpenUrlClickListener(MainActivity.this, finalPositiveButtonUrl));
                    if(!finalNegativeButtonText.equals("")) {
                        builder.setNegativeButton(
                                finalNegativeButtonText,
                                new PrintAndOpenClickListener(MainActivity.this, finalNegativeButtonUrl));
                    }
                    AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogColorizer(MainActivity.this, dialog));

                    // Update message storage so that the message won't be shown again
                    messageStore = new PreferenceStore(MainActivity.this);
                    ArrayList<String> triggeredMessageList = messageStore.getList("message_id");
                    // Removing before adding keeps the ID once and moves it to the end of the
                    // stored list.
                    triggeredMessageList.remove(id);
                    triggeredMessageList.add(id);
                    messageStore.putList("message_id", triggeredMessageList);

                    // The ID is saved before the dialog shows, so it counts as shown even if the
                    // user never taps a button.
                    dialog.show();
                }
            });
        }
    }

    public void reportNumber(final String callerNumber) {
        // Report categories options
        final String[] reportCategories = {
                "Safe",
                "Spam",
                "Debt Collector",
                "Scam/Fraud",
                "Survey",
                "Telemarketer",
                "Political",
                "Non-profit Organization",
                "Other - Unsafe",
                "None"
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with a null parent because the view goes straight into the dialog through
        // setView.
        View reportListDialogView = getLayoutInflater().inflate(R.layout.report_categories_list_view, null);
        builder.setView(reportListDialogView);
        String dialogTitle = "Please select an appropriate category for " + PhoneNumberFormatter.format(callerNumber) + ".";

        builder.setTitle(dialogTitle);
        final AlertDialog dialog = builder.create();
        // Shown first; the list's adapter and click listener are attached below.
        dialog.show();
        final AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // The category dialog closes before the writing dialog opens, so only one report
                // dialog is on screen.
                dialog.dismiss();
                String category = reportCategories[position];

                // Ask the user to describe the experience with the number in the chosen category
                AlertDialog.Builder reportBuilder = new AlertDialog.Builder(MainActivity.this);
                View reportDialogView = getLayoutInflater().inflate(R.layout.report_list_dialog_view, null);
                reportBuilder.setView(reportDialogView);

                String reportTitle = "Please write your experience with " + PhoneNumberFormatter.format(callerNumber) + ".";
                reportBuilder.setTitle(reportTitle);
                reportDialog = reportBuilder.create();
                // Asks for the soft keyboard to open with the dialog, paired with requestFocus on
                // the text field below.
                reportDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                reportDialog.show();

                final EditText textReport = reportDialogView.findViewById(R.id.textReport);
                final TextView reportWordCount = reportDialogView.findViewById(R.id.reportWordCount);
                textReport.requestFocus();

                // reportButton is replaced each time a category is chosen, so enableSubmitButton
                // acts on the latest report dialog and needs one to have been opened first.
                reportButton = reportDialogView.findViewById(R.id.buttonReport);
                // The watcher gets the word-count view, and the click listener gets the number,
                // the chosen category and the text field.
                textReport.addTextChangedListener(new ReportTextWatcher(MainActivity.this, reportWordCount));
                reportButton.setOnClickListener(new ReportClickListener(MainActivity.this, callerNumber, category, textReport));
            }
        };
        ListView reportListView = reportListDialogView.findViewById(R.id.reportCategoriesListView);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.report_categories_list_view_item, reportCategories);
        reportListView.setAdapter(arrayAdapter);
        reportListView.setOnItemClickListener(listener);
    }

    public void enableSubmitButton() {
        // Sets full opacity and enables the button from the latest report dialog; reportButton is
        // null until reportNumber's second dialog has opened.
        reportButton.setAlpha(1f);
        reportButton.setEnabled(true);
    }

    public void hideBannerAd() {
        if(bannerAdView != null) {
            // GONE also frees the banner's layout space.
            bannerAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the view tree recursively from view. Each non-EditText gets a touch listener, and a
     * ViewGroup both gets one and has each child visited in turn.
     */
    public void dismissKeyboardOnTap(final View view) {
        // Method to dismiss the keyboard when the user taps outside the text view
        if (!(view instanceof EditText)) {
            // Replaces any touch listener the view already had.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                   InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if(getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), zeroValue);
                        // Clearing focus after hiding the keyboard stops the field from keeping
                        // focus.
                        getCurrentFocus().clearFocus();
                    }
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // work.
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                dismissKeyboardOnTap(innerView);
            }
        }
    }

}
