/*
 * Drives the salesperson's customer screens through Robolectric against a local BackendServer
 * whose seeded shop data a test may change before any activity starts. setUp points C.BaseUrl at a
 * fresh server and signs in a salesperson. home() then builds the home activity and pumps the main
 * looper until the settings and the customer list have both arrived. The helpers read customers
 * from the list adapter, lay the list out at a fixed size so rows exist to click, and open a row's
 * detail by replaying the intent that home started. Tests check both what the screens show and
 * what the server stored.
 */
package rs.dhb.manager.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.Answers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dhb.backend.BackendServer;
import rs.dhb.manager.custom.activity.MCustomActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.CustomResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The salesperson's home, customer list, customer detail, statistics and adding a customer. */
@RunWith(RobolectricTestRunner.class)
public class MCustomerTest {
    /**
     * A new server is started for every test, so edits to its shop data never carry into the next
     * test.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        Answers.signInSalesperson(backend);
        // managerSystemInfo is static and home() waits for it to become non-null. Clearing it
        // stops a value left by an earlier test from ending that wait before this test's settings
        // load.
        MHomeActivity.managerSystemInfo = null;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The salesperson's home with its settings loaded and the customer list shown. */
    private static MHomeActivity home() throws InterruptedException {
        MHomeActivity home = Robolectric.buildActivity(MHomeActivity.class).setup().get();
        // Both conditions are awaited because the settings and the list come from separate
        // answers. A non-empty names() means the adapter already holds customers.
        Answers.runMainLooperUntil(() -> MHomeActivity.managerSystemInfo != null && names(home).size() > 0);
        return home;
    }

    private static ListView list(Activity activity) {
        // The lookup of android.R.id.list is scoped to the custom_list view, so it finds the list
        // inside that view rather than searching the whole activity.
        return (ListView) ((View) activity.findViewById(R.id.custom_list)).findViewById(android.R.id.list);
    }

    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        ListView list = list(activity);
        // The adapter is null until the first answer arrives. The null check turns that case into
        // an empty result instead of a failure, which lets the waits poll early.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only CustomResult.Custom items are collected, so the header row and any other
            // entries are skipped.
            if (item instanceof CustomResult.Custom) {
                names.add(((CustomResult.Custom) item).getClient_name());
            }
        }
        return names;
    }

    private static View row(Activity activity, int position) {
        ListView list = list(activity);
        // Robolectric does not lay views out by itself, so the list is measured and laid out at
        // 480 by 4000 pixels. The tall height lets every seeded row become a child. getChildAt
        // returns null for a position beyond the rows that were created.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void customerListShowsTheSeededCustomersAndSearchNarrowsIt() throws Exception {
        MHomeActivity home = home();
        assertEquals(java.util.Arrays.asList("Corner Store", "Sunrise Mart"), names(home));

        EditText search = home.findViewById(R.id.m_home_search);
        search.setText("sunrise");
        // Setting the text does not start a search. It only runs on the editor's search action,
        // which is fired after the text is in place.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Answers.runMainLooperUntil(() -> names(home).size() == 1);
        assertEquals(java.util.Arrays.asList("Sunrise Mart"), names(home));
    }

    @Test
    public void openingACustomerShowsItsDetailAndStatistics() throws Exception {
        JsonObject order = new JsonObject();
        order.addProperty("client_id", "2001");
        order.addProperty("create_date", "2026-03-05 09:30:00");
        order.addProperty("discount_total", "25.00");
        // Both orders for client 2001 are seeded before the home screen loads, so the statistics
        // tab can read them.
        backend.shop().list("orders").add(order);
        // The copy keeps client 2001 but has an earlier date and a smaller total. The last-order
        // date must therefore come from the first order, while the owed amount sums both: 25.00
        // plus 12.50 gives the 37.50 checked below.
        JsonObject older = order.deepCopy();
        older.addProperty("create_date", "2026-02-01 08:00:00");
        older.addProperty("discount_total", "12.50");
        backend.shop().list("orders").add(older);
        MHomeActivity home = home();

        MCustomActivity custom = open(home, 1);
        assertEquals("Corner Store", text(custom, R.id.custom_name_et));
        assertEquals("Li Wei", text(custom, R.id.custom_contact_et));
        assertEquals("Beijing Beijing Dongcheng 12 Market Street", text(custom, R.id.custom_address_et));

        // The statistics tab loads its values only once it is opened. The wait polls until
        // qk_money_value exists and shows text.
        custom.findViewById(R.id.tab_tj_btn).performClick();
        Answers.runMainLooperUntil(() -> custom.findViewById(R.id.qk_money_value) != null && text(custom, R.id.qk_money_value).length() > 0);
        assertEquals("2026-03-05 09:30:00", text(custom, R.id.last_order_value));
        assertEquals("0.00", text(custom, R.id.yck_money_value));
        assertEquals("37.50", text(custom, R.id.qk_money_value));
    }

    @Test
    public void addingACustomerWithTheRightSavesItOnTheServer() throws Exception {
        MHomeActivity home = home();
        home.findViewById(R.id.m_home_add_client).performClick();
        // Idling the main looper runs the work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MCustomActivity.class.getName(), opened.getComponent().getClassName());

        // The add screen is built from the intent that home started, so it gets the same extras
        // the app would pass.
        ActivityController<MCustomActivity> controller = Robolectric.buildActivity(MCustomActivity.class, opened).setup();
        MCustomActivity add = controller.get();
        ((EditText) add.findViewById(R.id.custom_name_et)).setText("Harbour Shop");
        ((EditText) add.findViewById(R.id.custom_contact_et)).setText("Chen Jie");
        ((EditText) add.findViewById(R.id.custom_mobile_et)).setText("13800000009");
        add.findViewById(R.id.custom_submit_btn).performClick();
        // The submit is complete once the activity finishes itself after the server's answer.
        Answers.runMainLooperUntil(add::isFinishing);

        JsonObject saved = backend.shop().find("clients", "client_name", "Harbour Shop");
        assertEquals("Chen Jie", saved.get("contact").getAsString());
        assertEquals("13800000009", saved.get("mobile").getAsString());
        assertEquals("3001", saved.get("staff_id").getAsString());
    }

    @Test
    public void addingWithoutAddClientIsRefusedByTheRoute() throws Exception {
        // With add_client set to "F" in the seeded manager settings before home() loads, the add
        // button must be refused.
        backend.shop().data.getAsJsonObject("manager_settings").getAsJsonObject("client_manager").addProperty("add_client", "F");
        MHomeActivity home = home();
        home.findViewById(R.id.m_home_add_client).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("抱歉，您未开通该权限，无法操作！", ShadowToast.getTextOfLatestToast());
        // No activity may have been started, which shows the refusal came before any navigation.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the row's customer the way the list does; row 0 is the pull-to-refresh header. */
    private static MCustomActivity open(MHomeActivity home, int row) throws InterruptedException {
        // Robolectric records started activities but does not create them. The intent from the row
        // click is therefore replayed into a real detail activity.
        row(home, row).performClick();
        MCustomActivity custom = Robolectric.buildActivity(MCustomActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The detail is filled in by a server answer, so the wait ends only once the name field
        // has text.
        Answers.runMainLooperUntil(() -> text(custom, R.id.custom_name_et).length() > 0);
        return custom;
    }

    @Test
    public void disablingACustomerSavesItAndTheListRowFollows() throws Exception {
        MHomeActivity home = home();
        // Position 2 is the second customer, because position 0 is the header.
        MCustomActivity custom = open(home, 2);
        assertEquals("Sunrise Mart", text(custom, R.id.custom_name_et));
        assertEquals("已启用", text(custom, R.id.custom_status_tv));

        // The first click on home_right2 switches the screen into editing, so that the status
        // layout responds to the click that follows.
        custom.findViewById(R.id.home_right2).performClick(); // 编辑
        custom.findViewById(R.id.custom_status_layout).performClick();
        assertEquals("已停用", text(custom, R.id.custom_status_tv));
        custom.findViewById(R.id.home_right2).performClick(); // 保存
        Answers.runMainLooperUntil(custom::isFinishing);

        assertEquals("F", backend.shop().find("clients", "client_id", "2002").get("status").getAsString());
        // Home's row 2 is read again after the detail finished. This checks that the list
        // refreshed the row from the saved status.
        assertEquals("已停用", ((TextView) row(home, 2).findViewById(R.id.custom_status)).getText().toString());
    }

    @Test
    public void editingIsRefusedWithoutUpdateClient() throws Exception {
        // update_client is turned off before the screens load, so the edit button is refused.
        backend.shop().data.getAsJsonObject("manager_settings").getAsJsonObject("client_manager").addProperty("update_client", "F");
        MCustomActivity custom = open(home(), 1);

        custom.findViewById(R.id.home_right2).performClick();
        assertEquals("抱歉，您未开通该权限，无法操作！", ShadowToast.getTextOfLatestToast());
        // The name field stays disabled, which shows the refusal kept the screen read-only.
        assertFalse(custom.findViewById(R.id.custom_name_et).isEnabled());
    }
}
