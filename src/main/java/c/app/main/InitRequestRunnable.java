/*
 * Posts a body to an initialization endpoint, reads the whole reply into numbers[0], then splits
 * it on '|' and applies selected fields to the activity. Those fields set the banner and
 * interstitial ad flags, a launch threshold, an incoming message and an optional address to open.
 * The network I/O is blocking, so run has to be called on a background thread. Only the banner
 * hiding is posted back to the UI thread.
 */
package c.app.main;

import android.content.Intent;
import android.net.Uri;

import com.lorvatix.ReverseLookup.MainActivity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class InitRequestRunnable implements Runnable {
    public final MainActivity activity;
    public final String body;
    /**
     * One-element array used as an out-parameter: the reply text is appended to whatever element 0
     * already holds, and the caller can read it there after run.
     */
    public final String[] numbers;

    public InitRequestRunnable(MainActivity activity, String body, String[] numbers) {
        this.activity = activity;
        this.body = body;
        this.numbers = numbers;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://init.example/app/init_android.php").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            os.write(this.body.getBytes());
            os.flush();
            os.close();
            InputStream is = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            // Reads one char at a time until -1 marks the end of the stream; no charset is given
            // to the reader, so the platform default is used.
            int data = inputStreamReader.read();
            while (data != -1) {
                char current = (char) data;
                numbers[0] = numbers[0] + current;
                data = inputStreamReader.read();
            }

            String result = numbers[0];

            // The reply is a list of fields separated by '|'; a field that a short reply lacks is skipped.
            String[] split = result.split("\\|");
            // A reply with fewer than three fields is ignored entirely; for example "0|a|b" has
            // three fields and turns the banner off.
            if (split.length > 2) {
                if (split[0].trim().equals("0")) {
                    activity.showBannerAd = false;
                    // hideBannerAd touches views, so it is posted to the UI thread, while the flag
                    // itself is set from this thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideBannerAd();
                        }
                    });
                }
                if (split.length > 7 && !split[7].trim().equals("")) {
                    try {
                        // An unparsable value leaves the threshold unchanged; the field is parsed
                        // untrimmed, so " 5" throws and is ignored.
                        this.activity.launchThreshold = Integer.parseInt(split[7]);
                    } catch (NumberFormatException e) {
                        // keep the previous value
                    }
                }
                if (split.length > 8 && !split[8].trim().equals("")) {
                    // Field 9 is passed as the second argument when present and non-blank,
                    // otherwise an empty string.
                    this.activity.handleIncomingMessage(split[8], split.length > 9 && !split[9].trim().equals("") ? split[9] : "");
                }
                // A field of the form "1~<uri>" opens the given address.
                if (split.length > 15 && split[15].trim().contains("~")) {
                    String[] tokens = split[15].trim().split("~");
                    // Only the flag "1" opens an address, and tokens[1] is the text after the
                    // first '~'. A field such as "1~" has no second token, and the resulting
                    // exception is caught below, which ends processing.
                    if (tokens[0].equals("1")) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tokens[1])));
                    }
                }
                if (split.length > 18 && split[18].trim().equals("0")) {
                    this.activity.showInterstitialAd = false;
                }
            }
        } catch (Exception e2) {
            // Any failure, whether network or parsing, ends the run with only a stack trace, and
            // fields after the failing one are not applied.
            e2.printStackTrace();
        }
    }
}
