// Stands in for the phone: Robolectric is this app's host. Starts the backend stand-in and the app as a phone does
// (DhbApplication, then the manifest's launcher activity), carries out the steps given in the system property
// "steps" and, after each, prints the screen's visible texts and writes a PNG of it to target/device/.
// Steps, separated by ";":  tap:ID_NAME   type:ID_NAME=TEXT   back   wait
// Run: mvn -q test -Dtest=Device -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="type:login_name=client01;..."
package dhb.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.config.C;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import dhb.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    private final Deque<Activity> stack = new ArrayDeque<>();
    private final File out = new File("target/device");

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(0);
        C.BaseUrl = server.baseUrl();
        out.mkdirs();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            open(launch);
            // a crash on another thread is printed, as a phone's log would show it, instead of ending the run
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
            show(0, "start");
            String[] steps = System.getProperty("steps", "").split(";");
            for (int i = 0; i < steps.length; i++) {
                if (!steps[i].trim().isEmpty()) {
                    step(steps[i].trim());
                    show(i + 1, steps[i].trim());
                }
            }
        } finally {
            server.stop();
        }
    }

    private void step(String step) {
        Activity top = stack.peek();
        if (step.equals("back")) {
            top.onBackPressed();
        } else if (step.startsWith("tap:")) {
            find(top, step.substring(4)).performClick();
        } else if (step.startsWith("type:")) {
            String[] idText = step.substring(5).split("=", 2);
            ((TextView) find(top, idText[0])).setText(idText.length > 1 ? idText[1] : "");
        } else if (!step.equals("wait")) {
            throw new IllegalArgumentException("Unknown step: " + step);
        }
        settle();
    }

    private View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("No view with id " + idName + " on " + activity.getClass().getSimpleName());
        }
        return v;
    }

    /** Runs the main looper until the network and the screens have been quiet for a while. */
    private void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 600) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && !stack.isEmpty()) {
                next = shadowOf(stack.peek()).getNextStartedActivity();
            }
            if (next != null) {
                open(next);
                busy = true;
            }
            while (!stack.isEmpty() && stack.peek().isFinishing()) {
                stack.pop();
                busy = true;
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(cls, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    private void show(int n, String step) throws Exception {
        System.out.println("== " + n + " " + step);
        if (stack.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        Activity top = stack.peek();
        System.out.println("screen: " + top.getClass().getSimpleName());
        View root = top.getWindow().getDecorView();
        texts(root);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(out, String.format("%02d.png", n));
        try (FileOutputStream o = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("picture: " + png.getPath());
    }

    private void texts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
