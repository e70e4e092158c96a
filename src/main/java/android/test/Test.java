/*
 * Activity that starts Wi-Fi scans and lists the access points found, replacing its whole content
 * for each screen. It shows a start screen, then a waiting screen after a scan is requested, then
 * a result screen built from each delivered batch. The Radar created in onCreate holds the
 * broadcast registration, so onDestroy stops it.
 */
package android.test;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public class Test extends Activity {
    Radar radar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any results broadcast the receiver gets rebuilds the result screen, not only those that
        // follow a button press here.
        radar = new Radar(new Radar.Functor() {
            @Override 
            public void eval(List<ScanResult> lstrs) {
                swap(resultScreen(lstrs));
            }
        }, this);

        swap(firstScreen());
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that was registered against this activity, so it does not
        // outlive the activity.
        radar.stop(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.test, menu);
        return true;
    }

    public void swap(View v) {
        // Wrapping each screen in a new ScrollView lets long result lists scroll, and
        // setContentView discards the previous screen.
        ScrollView sv = new ScrollView(this);
        sv.addView(v);
        setContentView(sv);
    }

    public View resultScreen(List<ScanResult> lstrs) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        ll.addView(makeTxt("Result"));

        Button rescan = new Button(this);
        rescan.setText("rescan");
        rescan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radar.scan();
                swap(waitScreen());
            }
        });

        ll.addView(rescan);

        for(ScanResult rs : lstrs) {
            // Adds one line per access point; for example, level -60 and frequency 2412 give
            // "[-60db] [2412mhz] " followed by BSSID and SSID, and an empty list leaves only the
            // title and the rescan button.
            ll.addView(makeTxt("["+rs.level+"db] ["+rs.frequency+"mhz] "+rs.BSSID+" "+rs.SSID));
        }

        return ll;
    }

    public View firstScreen() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        ll.addView(makeTxt("wifi scan"));

        Button butt = new Button(this);
        butt.setText("scan");
        butt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radar.scan();
                swap(waitScreen());
            }
        });
        ll.addView(butt);

        return ll;
    }

    public View waitScreen() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        ll.addView(makeTxt("wait while scanning"));

        return ll;
    }

    public View makeTxt(String txt) {
        TextView textview = new TextView(this);
        textview.setText(txt);
        return textview;
    }
}
