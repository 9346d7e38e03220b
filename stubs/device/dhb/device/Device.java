// Stands in for the phone: Robolectric is this app's host. Starts the backend stand-in and the app as a phone does
// (DhbApplication, then the manifest's launcher activity), carries out the steps given in the system property
// "steps" and, after each, prints the top window's visible texts and writes a PNG of it to target/device/.
// Steps, separated by ";" (ID is a view's id name, the app's or the system's; ID#N is the N-th shown view with that id,
// counted from 1, the top window first, then the windows under it: dialogs and pop-ups, then the activity):
//   tap:ID   type:ID=TEXT   enter:ID (the keyboard's action key in a field)   back (the back key to the top window)
//   row:ID#N (taps row N, counted from 1 with any header rows, of the list ID, or of the list inside the view ID)   wait
//   text:TEXT#N (taps the N-th shown view whose text is TEXT, counted as for ID#N)
// A screen that the manifest makes singleTask (the home screens), started while it is open, comes to the front as on a
// phone: the screens above it close and it takes the new intent.
// With the setting dhb.base_url given, the app uses the server there (BackendServer run on its own) and starts none.
// Run: mvn -q test -Dtest=Device -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="type:login_name=client01;..."
package dhb.device;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.config.C;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import dhb.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen, rather than the host's small default
public class Device {
    /** An open activity: its controller and the start that opened it (request code -1 when no result is asked). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final IntentForResult start;

        Screen(ActivityController<? extends Activity> controller, IntentForResult start) {
            this.controller = controller;
            this.start = start;
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private final File out = new File("target/device");

    @Test
    public void run() throws Exception {
        BackendServer server = System.getProperty("dhb.base_url") == null ? BackendServer.start(0) : null;
        if (server != null) {
            C.BaseUrl = server.baseUrl();
        }
        out.mkdirs();
        // frames come only as the clock moves on (settle moves it a frame at a time), so an endless animation,
        // such as the sync dialog's spinner, runs as long as the screen is shown instead of holding the looper
        ShadowChoreographer.setPaused(true);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // a phone's clock reads today (the host's, 1970)
        mediaInfoForRawSounds();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            open(new IntentForResult(launch, -1));
            // a crash on another thread is printed, as a phone's log would show it, instead of ending the run
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
            settle();
            show(0, "start");
            String[] steps = System.getProperty("steps", "").split(";");
            for (int i = 0; i < steps.length; i++) {
                if (!steps[i].trim().isEmpty()) {
                    step(steps[i].trim());
                    settle();
                    show(i + 1, steps[i].trim());
                }
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** The host's media player gets the app's raw sounds, as a phone's has them (known by the file's place in the APK). */
    private void mediaInfoForRawSounds() throws Exception {
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        for (Field raw : R.raw.class.getFields()) {
            try (AssetFileDescriptor file = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(raw.getInt(null))) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength()), new ShadowMediaPlayer.MediaInfo());
            }
        }
    }

    private void step(String step) {
        if (step.equals("back")) {
            View top = windows().get(0);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("tap:") || step.startsWith("text:")) {
            View v = step.startsWith("tap:") ? find(step.substring(4)) : findText(step.substring(5));
            while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) {
                if (v.getParent() instanceof AdapterView) { // a tap on a list's row that takes no clicks taps the row
                    tapRow((AdapterView<?>) v.getParent(), ((AdapterView<?>) v.getParent()).getPositionForView(v));
                    return;
                }
                v = (View) v.getParent(); // as a finger's tap, a view that takes no clicks hands it to the one it lies in
            }
            v.performClick();
        } else if (step.startsWith("type:")) {
            String[] idText = step.substring(5).split("=", 2);
            TextView field = (TextView) find(idText[0]);
            field.requestFocus(); // as a finger's tap on the field, the keyboard types into the focused field
            field.setText(idText.length > 1 ? idText[1] : "");
        } else if (step.startsWith("enter:")) {
            TextView field = (TextView) find(step.substring(6));
            field.requestFocus(); // the keyboard's key acts on the focused field
            field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        } else if (step.startsWith("row:")) {
            String[] idRow = step.substring(4).split("#", 2);
            tapRow(list(find(idRow[0])), Integer.parseInt(idRow[1]) - 1);
        } else if (!step.equals("wait")) {
            throw new IllegalArgumentException("Unknown step: " + step);
        }
    }

    /** Taps row position (from 0, header rows included) of the list. */
    private static void tapRow(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row != null && row.isClickable()) {
            row.performClick(); // as a finger's tap, a row that takes clicks itself gets it
        } else {
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
    }

    /** The N-th shown view with the id (ID or ID#N), the top window first. */
    private View find(String idAndNumber) {
        String[] idN = idAndNumber.split("#", 2);
        Context app = RuntimeEnvironment.getApplication();
        // the app's id of that name, or the system's (list, button1, ...)
        int[] ids = {app.getResources().getIdentifier(idN[0], "id", app.getPackageName()),
                app.getResources().getIdentifier(idN[0], "id", "android")};
        return nth(idN, v -> v.getId() != View.NO_ID && (v.getId() == ids[0] || v.getId() == ids[1]));
    }

    /** The N-th shown view whose text is TEXT (TEXT or TEXT#N), the top window first. */
    private View findText(String textAndNumber) {
        String[] textN = textAndNumber.split("#(?=\\d+$)", 2);
        return nth(textN, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(textN[0]));
    }

    private View nth(String[] whatN, Predicate<View> match) {
        int n = whatN.length > 1 ? Integer.parseInt(whatN[1]) : 1;
        List<View> found = new ArrayList<>();
        for (View window : windows()) {
            matching(window, match, found);
        }
        if (found.size() < n) {
            throw new IllegalArgumentException("No shown view " + String.join("#", whatN) + " (" + found.size() + " found)");
        }
        return found.get(n - 1);
    }

    private void matching(View v, Predicate<View> match, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        if (match.test(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                matching(((ViewGroup) v).getChildAt(i), match, found);
            }
        }
    }

    /** The list itself, or the first list inside the view (a pull-to-refresh list holds its list). */
    private static AdapterView<?> list(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> inside = list(((ViewGroup) v).getChildAt(i));
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    /** The shown windows of the top activity (its dialogs and pop-ups, then itself), and those of no activity; top first. */
    private List<View> windows() {
        Activity top = stack.isEmpty() ? null : stack.peek().controller.get();
        List<View> windows = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            Activity owner = owner(root);
            if (root.isShown() && (owner == null || owner == top)) {
                windows.add(0, root);
            }
        }
        // as a phone stacks them: by the window's layer (the activity, its dialogs, pop-ups), the last added on top
        windows.sort((a, b) -> type(b) - type(a));
        return windows;
    }

    private static int type(View root) {
        return ((WindowManager.LayoutParams) root.getLayoutParams()).type;
    }

    private Activity owner(View root) {
        for (Screen s : stack) {
            if (s.controller.get().getWindow().getDecorView() == root) {
                return s.controller.get();
            }
        }
        Context c = root.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Runs the main looper a frame at a time (layout, drawing, animations, answers from the network), opening what the
     * app starts and closing what it finishes, until the screen has stayed the same, with no request out, for a while,
     * and a second of the app's time has passed, as at a user's pace (an add's flying picture, 500 ms, ends before
     * its request goes).
     */
    private void settle() {
        String before = "";
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        long appTime = SystemClock.uptimeMillis() + 1000;
        while (System.currentTimeMillis() < end
                && (System.currentTimeMillis() - quietSince < 600 || SystemClock.uptimeMillis() < appTime)) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            } catch (RuntimeException e) {
                e.printStackTrace(); // a crash on the main thread is printed too, and the screen stays as it was left
            }
            activities();
            List<View> windows = stack.isEmpty() ? new ArrayList<>() : windows();
            String now = stack.size() + " " + OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount()
                    + " " + windows.size() + (windows.isEmpty() ? "" : texts(windows.get(0), new StringBuilder()));
            if (!now.equals(before)) {
                before = now;
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Opens the activities the app started and closes the finished ones, as a phone does. */
    private void activities() {
        Deque<IntentForResult> started = new ArrayDeque<>();
        for (IntentForResult s; !stack.isEmpty() && (s = shadowOf(stack.peek().controller.get()).getNextStartedActivityForResult()) != null; ) {
            started.push(s); // they come last first
        }
        for (IntentForResult s : started) {
            open(s);
        }
        for (Screen s : new ArrayList<>(stack)) {
            if (s.controller.get().isFinishing()) {
                close(s);
            }
        }
    }

    private void open(IntentForResult start) {
        if (start.intent.getComponent() == null) {
            System.out.println("leaves the app: " + start.intent);
            return;
        }
        Screen task = singleTask(start.intent);
        if (task != null) {
            toFront(task, start.intent);
            return;
        }
        Screen below = stack.peek();
        if (below != null) {
            below.controller.pause();
        }
        try {
            Class<? extends Activity> cls = Class.forName(start.intent.getComponent().getClassName()).asSubclass(Activity.class);
            // on a phone the launch runs from onCreate to the first layout in one go, so no answer from the network is
            // handled before the page is on screen: the answers wait behind a barrier until then
            int barrier = Looper.getMainLooper().getQueue().postSyncBarrier();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, start.intent);
            try {
                controller.setup();
                for (int frame = 0; frame < 10 && !controller.get().getWindow().getDecorView().isLaidOut(); frame++) {
                    shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
                }
            } finally {
                Looper.getMainLooper().getQueue().removeSyncBarrier(barrier);
            }
            stack.push(new Screen(controller, start));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null) {
            below.controller.stop();
        }
    }

    /** The open screen of the started activity if the manifest makes it singleTask (one in the task), else null. */
    private Screen singleTask(Intent intent) {
        try {
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0)
                    .launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (Screen s : stack) {
            if (s.controller.get().getClass().getName().equals(intent.getComponent().getClassName())
                    && !s.controller.get().isFinishing()) {
                return s;
            }
        }
        return null;
    }

    /** As a phone starts a singleTask activity that is open: the screens above it close, and it takes the intent. */
    private void toFront(Screen task, Intent intent) {
        Screen top = stack.peek();
        top.controller.pause();
        List<Screen> above = new ArrayList<>(); // the one right above the task first
        while (stack.peek() != task) {
            above.add(0, stack.pop());
        }
        task.controller.newIntent(intent);
        if (!above.isEmpty()) {
            task.controller.restart();
            result(above.get(0), task);
        }
        task.controller.resume();
        for (Screen s : above) {
            (s == top ? s.controller.stop() : s.controller).destroy();
        }
    }

    /** A finished activity goes; if it was on top, the one under it comes back with its result, if one was asked. */
    private void close(Screen done) {
        if (done != stack.peek()) {
            stack.remove(done);
            done.controller.destroy();
            return;
        }
        stack.pop();
        done.controller.pause();
        Screen back = stack.peek();
        if (back != null) {
            back.controller.restart();
            result(done, back);
            back.controller.resume();
        }
        done.controller.stop().destroy();
    }

    /** The screen under a closed one gets its result, if it asked for one. */
    private static void result(Screen done, Screen back) {
        if (done.start.requestCode >= 0) {
            Activity finished = done.controller.get();
            shadowOf(back.controller.get()).receiveResult(done.start.intent,
                    shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    private void show(int n, String step) throws Exception {
        System.out.println("== " + n + " " + step);
        if (stack.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        Activity top = stack.peek().controller.get();
        View root = windows().get(0);
        System.out.println("screen: " + top.getClass().getSimpleName()
                + (root == top.getWindow().getDecorView() ? "" : ", in a dialog or pop-up on it"));
        System.out.print(texts(root, new StringBuilder()));
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
            ShadowToast.reset(); // each toast is told once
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

    /** The shown texts of a window, a line each. */
    private StringBuilder texts(View v, StringBuilder texts) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v.isShown() && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
