package rs.dhb.manager.placeod.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rsung.dhbplugin.sm.CaptureActivity;

/**
 * Scans a code with the camera (the helper library's scan screen) and shows the valet goods list searched by it.
 */
public class MScanActivity extends MNewPlaceODActivity {
    private static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after the activity is recreated, the scanner is not opened again.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or another request leaves the list from the first search in place.
        if (requestCode != REQUEST_SCAN || data == null || data.getBundleExtra("ewm") == null) return;
        String code = data.getBundleExtra("ewm").getString("erweima");
        if (code == null) return;
        // The scan screen answers "<format>:<text>".
        search(code.substring(code.indexOf(':') + 1));
    }
}
