/*
 * Wraps the Wi-Fi system service so scans can be started and each batch of results is passed to a
 * callback. The constructor registers a receiver for the scan-results broadcast, so results arrive
 * after scan() and keep arriving until stop() unregisters it with the same context.
 */
package android.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

public final class Radar {
    public interface Functor {
        void eval(List<ScanResult> lstrs);
    }

    final WifiManager _wifi;
    final BroadcastReceiver _receiver;

    public Radar(final Functor functor, final Context context) {
        _wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                // Results are read from the manager when the broadcast arrives, not from the
                // intent itself.
                functor.eval(_wifi.getScanResults());
            }
        }, filter);
    }

    void scan() {
        _wifi.startScan();
    }

    void stop(Context context) {
        context.unregisterReceiver(_receiver);
    }
}
