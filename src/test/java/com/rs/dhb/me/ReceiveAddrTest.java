/*
 * Walks one receiving address from the address list through the add form: the form loads its
 * default contact, the region comes from the city picker, a blank phone is refused with a toast,
 * and a complete form is saved to the backend and shown in the list. The backend is started inside
 * the test rather than in a @Before method, and stopped in tearDown.
 */
package com.rs.dhb.me;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.ReceiveAddrAddActivityNew;
import com.rs.dhb.me.activity.ReceiveAddrListActivityNew;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.view.CityPickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a receiving address from the address list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveAddrTest {
    private BackendServer backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anAddressNeedsEveryFieldThenIsSavedAndListed() throws Exception {
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        Answers.signIn(backend);
        // Two seeded addresses belong to this customer; the wait makes sure the list has loaded
        // before add is clicked.
        ReceiveAddrListActivityNew list = Robolectric.setupActivity(ReceiveAddrListActivityNew.class);
        ListView rows = list.findViewById(R.id.addr_list);
        Answers.runMainLooperUntil(() -> rows.getAdapter() != null && rows.getCount() == 2);

        list.findViewById(R.id.addr_list_add).performClick();
        // The form is built from the recorded intent, since Robolectric only records the activity
        // it was asked to start.
        Intent add = shadowOf(list).getNextStartedActivity();
        ReceiveAddrAddActivityNew form = Robolectric.buildActivity(ReceiveAddrAddActivityNew.class, add).setup().get();
        EditText contact = form.findViewById(R.id.edt_contact);
        // Waits for the form's own load, which fills in the contact name.
        Answers.runMainLooperUntil(() -> "Li Wei".equals(contact.getText().toString()));

        // the region: Beijing / Beijing / Dongcheng from the city table
        form.findViewById(R.id.tv_address).performClick();
        Answers.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() instanceof CityPickerDialog);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Three clicks on the first row pick province, city and district in turn.
        for (int i = 0; i < 3; i++) {
            ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        }
        assertEquals("Beijing Beijing Dongcheng", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) form.findViewById(R.id.tv_detail_address)).setText("9 Lake Road");

        ((EditText) form.findViewById(R.id.edt_phone)).setText("");
        form.findViewById(R.id.tv_confirm).performClick();
        // The toast shows and nothing is sent: the shop still holds its 3 addresses.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(3, backend.shop().list("addresses").size());

        ((EditText) form.findViewById(R.id.edt_phone)).setText("13800000009");
        form.findViewById(R.id.tv_confirm).performClick();
        // Both must change, the server from 3 to 4 addresses and the list from 2 to 3 rows, since
        // saving closes the form and the list reloads.
        Answers.runMainLooperUntil(() -> backend.shop().list("addresses").size() == 4 && rows.getCount() == 3);
        JsonObject saved = backend.shop().list("addresses").get(3).getAsJsonObject();
        assertEquals("2001", saved.get("client_id").getAsString());
        assertEquals("110101", saved.get("city_id").getAsString());
        assertEquals("13800000009", saved.get("phone").getAsString());
        assertTrue(form.isFinishing());
        // The new row comes last, at index 2 after the customer's two earlier addresses.
        assertTrue(rows.getAdapter().getItem(2).toString().contains("9 Lake Road"));
    }
}
