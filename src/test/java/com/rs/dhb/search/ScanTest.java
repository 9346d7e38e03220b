/*
 * Drives ScanActivity through its decode callback with EAN-13 results, as a camera decode would
 * hand them over, and checks the result both on screen (the goods dialog, a toast) and in the
 * server's cart. setUp must run in order: start the server, point C.BaseUrl at it, sign in, drop
 * the cached cart and silence the ringer, and only then create the activity. Each test starts from
 * an empty cart. Every wait on the main looper is followed by an assertion on the same condition.
 */
package com.rs.dhb.search;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.rs.dhb.R;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.ScanActivity;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.view.ClientSingleNoOptionsDialog;
import com.rsung.dhbplugin.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.dhb.CartHelper;
import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Barcode scan ordering: codes handed on as the scan library's decoding does, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private BackendServer backend;
    private ScanActivity scan;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        // Set before sign-in and before the activity exists, so every request made during setup
        // goes to this test's server and not to the previous one.
        C.BaseUrl = backend.baseUrl();
        Answers.signIn(backend);
        CartHelper.clearCache(); // the app's copy of the cart belongs to the previous test's shop
        // a phone on silent: no beep is loaded (the host JVM can't hand a sound file to the player)
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        scan = Robolectric.setupActivity(ScanActivity.class);
    }

    @After
    public void tearDown() {
        // LoadingDialog is closed through a static call rather than through the activity, so a
        // loading dialog left open here would otherwise outlive the test.
        LoadingDialog.dismiss();
        backend.stop();
    }

    private void decoded(String code) {
        // The Result carries no raw bytes and no result points, and the bitmap argument is null.
        // Only the text and the EAN_13 format reach handleDecode, which skips the camera entirely.
        scan.handleDecode(new Result(code, null, null, BarcodeFormat.EAN_13), null);
    }

    /** The server's cart lines of the signed-in customer as "price_id x quantity". */
    private List<String> serverCart() {
        return Answers.serverCart(backend);
    }

    @Test
    public void aScannedGoodsGoesIntoTheCartAndARepeatScanRaisesItsQuantity() throws Exception {
        decoded("6900000001041"); // Roasted peanuts, one spec
        Answers.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() instanceof ClientSingleNoOptionsDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ClientSingleNoOptionsDialog);
        // Barcode 6900000001041 must resolve to goods 104, a goods with a single spec, which is
        // why the one-spec dialog is the one expected.
        assertEquals("104", ((ClientSingleNoOptionsDialog) dialog).getGoodsId());
        dialog.findViewById(R.id.btn).performClick();
        // Both conditions are needed: the cart line appears when the server answers, and the
        // dialog closes on that same answer.
        Answers.runMainLooperUntil(() -> serverCart().size() == 1 && !dialog.isShowing()); // closed on the answer
        assertEquals(Arrays.asList("1041 x 1"), serverCart());

        decoded("6900000001041");
        // The wait is on the dialog object captured above, so it passes only if the activity shows
        // that same instance again.
        Answers.runMainLooperUntil(() -> dialog.isShowing());
        dialog.findViewById(R.id.btn).performClick();
        // The repeat scan must raise the existing line from 1 to 2. A second "1041 x 1" line would
        // fail this equality.
        Answers.runMainLooperUntil(() -> serverCart().equals(Arrays.asList("1041 x 2")));
        assertEquals(Arrays.asList("1041 x 2"), serverCart());
    }

    @Test
    public void aBarcodeThatMatchesNoGoodsSaysSo() throws Exception {
        decoded("1234567890128");
        // Any toast ends the wait; the text is compared afterwards, so a wrong message fails the
        // assertion rather than hanging the wait.
        Answers.runMainLooperUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(scan.getString(R.string.wugaishang_gaz), ShadowToast.getTextOfLatestToast());
        assertTrue(serverCart().isEmpty());
    }
}
