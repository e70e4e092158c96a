/*
 * Robolectric tests drive the launcher activity by reading each text row of the shown layout,
 * clicking a row by its text, feeding fake Wi-Fi scan results to the shadow WifiManager, and
 * idling the main looper so scan-result broadcasts reach the activity. Every test gets a fresh
 * activity from the field initializer.
 */
package android.test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestTest {
    // Started from the launcher intent; setup() also prepares the action bar's menu, which inflates R.menu.test.
    android.test.Test app = Robolectric.buildActivity(android.test.Test.class,
            RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("android.test")).setup().get();

    /**
     * The content frame's first child is expected to hold the row layout as its own first child,
     * and every row must be a TextView for screen() to read it.
     */
    ViewGroup shown() {
        ViewGroup content = app.findViewById(android.R.id.content);
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    List<String> screen() {
        ViewGroup shown = shown();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shown.getChildCount(); i++) texts.add(((TextView) shown.getChildAt(i)).getText().toString());
        return texts;
    }

    /**
     * If the label is not on screen, indexOf gives -1 and the click fails the test.
     */
    void press(String label) {
        shown().getChildAt(screen().indexOf(label)).performClick();
    }

    /**
     * Each SSID's index sets the last BSSID digit and lowers the level by one, so "a", "b" become
     * ...:00 at -40 and ...:01 at -41, all at 2412 MHz.
     */
    void accessPoints(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < ssids.length; i++) {
            ScanResult r = new ScanResult();
            r.SSID = ssids[i]; r.BSSID = "00:11:22:33:44:0" + i; r.level = -40 - i; r.frequency = 2412;
            results.add(r);
        }
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(results);
    }

    /**
     * Idling the main looper delivers the queued broadcasts before the rows are read.
     */
    List<String> afterBroadcasts() {
        shadowOf(Looper.getMainLooper()).idle();
        return screen();
    }

    @Test
    public void launcherStartsTestOnFirstScreen() {
        assertEquals(android.test.Test.class.getName(), app.getIntent().getComponent().getClassName());
        assertEquals(asList("wifi scan", "scan"), screen());
        // After a second activity is created, recreated and destroyed, exactly one receiver must
        // still be registered.
        Robolectric.buildActivity(android.test.Test.class).setup().recreate().destroy();
        assertEquals(1, shadowOf(app.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void scanShowsWaitThenResults() {
        accessPoints("home");
        press("scan");
        assertEquals(asList("wait while scanning"), screen());
        // A row is built as level, frequency, BSSID and then SSID.
        assertEquals(asList("Result", "rescan", "[-40db] [2412mhz] 00:11:22:33:44:00 home"), afterBroadcasts());
    }

    @Test
    public void unaskedBroadcastShowsOneLinePerAccessPointOrNone() {
        accessPoints();
        // Results show up even without a scan request, and an empty result list leaves only the
        // header and rescan.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertEquals(asList("Result", "rescan"), afterBroadcasts());
        accessPoints("a", "b");
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertEquals(asList("Result", "rescan", "[-40db] [2412mhz] 00:11:22:33:44:00 a",
                "[-41db] [2412mhz] 00:11:22:33:44:01 b"), afterBroadcasts());
    }

    @Test
    public void rescanShowsWaitThenNewResults() {
        accessPoints("old");
        press("scan");
        // This reaches the result screen, so that the "rescan" row can be pressed.
        afterBroadcasts();
        accessPoints("new");
        press("rescan");
        assertEquals(asList("wait while scanning"), screen());
        assertEquals(asList("Result", "rescan", "[-40db] [2412mhz] 00:11:22:33:44:00 new"), afterBroadcasts());
    }
}
