package com.lorvatix.ReverseLookup;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;
import com.lorvatix.ReverseLookup.ui.home.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/** Starts the stub servers once per test run and drives the app from its start. */
public final class AppTestSupport {
    public static final Path INIT_SETTINGS = Path.of("target", "stub-init.properties");
    public static final String DEFAULT_SETTINGS = "banner=1\nreview_threshold=3\ninterstitial=1\n";
    private static Process server;

    /** Writes the init reply's settings and makes sure the stub servers are running. */
    public static synchronized void startServers(String initSettings) throws Exception {
        Files.writeString(INIT_SETTINGS, initSettings);
        if (server != null || listening()) {
            return;
        }
        server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/server/StubServer.java", "target/stub-tls/server.p12", INIT_SETTINGS.toString())
                .redirectErrorStream(true).redirectOutput(Path.of("target", "stub-server.log").toFile()).start();
        Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        long end = System.currentTimeMillis() + 60000;
        while (!listening()) {
            if (System.currentTimeMillis() > end || !started.isAlive()) {
                fail("the stub servers did not start");
            }
            Thread.sleep(200);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("init.example", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts the app as its launcher does, with the stub servers running. */
    public static MainActivity launch() throws Exception {
        return launch(DEFAULT_SETTINGS);
    }

    /** Starts the app on a device with an ANDROID_ID, so that the start-up report is sent. */
    public static MainActivity launch(String initSettings) throws Exception {
        startServers(initSettings);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for up to 20 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Chooses a drawer item and waits for its page. */
    public static <T extends Fragment> T open(MainActivity activity, int itemId) throws Exception {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        waitFor(() -> destination(activity) == itemId);
        return shown(activity);
    }

    public static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    public static int destination(MainActivity activity) {
        return nav(activity).getCurrentDestination().getId();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (T) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Types the number on the Home screen and taps Lookup. */
    public static HomeFragment lookUp(MainActivity activity, String number) {
        HomeFragment home = shown(activity);
        home.phoneInput.setText(number);
        home.lookupButton.performClick();
        return home;
    }

    /** Looks the number up and waits for its result page. */
    public static <T extends Fragment> T lookUpFound(MainActivity activity, String number) throws Exception {
        lookUp(activity, number);
        waitFor(() -> destination(activity) == R.id.nav_result);
        return shown(activity);
    }

    public static boolean isShown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
