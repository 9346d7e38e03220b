/*
 * Opens HomeActivity with a signed-in customer against a fresh BackendServer, waits for the app
 * configuration and switches to the me tab before each test. Each test clicks a me-tab entry, then
 * builds the next activity from the intent Robolectric recorded for it and drives that activity by
 * hand. Results are checked in the backend's shop lists: the edited address and the address count,
 * and the card whitelist, which must stay empty when a looked-up number is changed before saving.
 */
package com.rs.dhb.me;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.ReceiveAddrAddActivityNew;
import com.rs.dhb.me.activity.ReceiveAddrListActivityNew;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.pay.activity.AddDistinguishCartActivity;
import com.rs.dhb.share.view.ShareStoreDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's entries: managing the receiving addresses, the store's poster, registering a card; against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private BackendServer backend;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        Answers.signIn(backend);
        // configData is static and outlives a test, so it is cleared here to make the wait below
        // see this test's own load.
        DhbApplication.configData = null;
        home = Robolectric.setupActivity(HomeActivity.class);
        Answers.runMainLooperUntil(() -> DhbApplication.configData != null);
        home.bar_me.performClick();
        // The me tab's views appear asynchronously after the click, so the wait is for me_address
        // to exist.
        Answers.runMainLooperUntil(() -> home.findViewById(R.id.me_address) != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anAddressEditedFromTheMeTabIsSaved() throws Exception {
        home.findViewById(R.id.me_address).performClick();
        // getNextStartedActivity pops the intent the click started, so the list activity gets the
        // same extras a real launch would.
        ReceiveAddrListActivityNew list = Robolectric.buildActivity(ReceiveAddrListActivityNew.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.addr_list);
        // Waits for this customer's two addresses; the shop holds three in all, as the count at
        // the end shows.
        Answers.runMainLooperUntil(() -> rows.getAdapter() != null && rows.getCount() == 2);

        // Clicking row 0 opens the form for address 1, which the next lines check is filled in.
        rows.performItemClick(null, 0, 0);
        ReceiveAddrAddActivityNew form = Robolectric.buildActivity(ReceiveAddrAddActivityNew.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        EditText detail = form.findViewById(R.id.tv_detail_address);
        assertEquals("12 Market Street", detail.getText().toString());
        detail.setText("9 Lake Road");
        form.findViewById(R.id.tv_confirm).performClick();
        // The wait is on the list's first row, which changes only after the form has saved and the
        // list has reloaded.
        Answers.runMainLooperUntil(() -> rows.getAdapter().getItem(0).toString().contains("9 Lake Road"));
        assertTrue(form.isFinishing());
        assertEquals("9 Lake Road", backend.shop().find("addresses", "address_id", "1").get("address_detail").getAsString());
        // Still 3, since editing updates address 1 in place rather than adding a row.
        assertEquals(3, backend.shop().list("addresses").size());
    }

    @Test
    public void theStoresPosterShowsItsNameAndCode() {
        home.findViewById(R.id.me_share_store).performClick();
        // Read right after the click with no looper wait, so the poster dialog must show
        // synchronously.
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster instanceof ShareStoreDialog);
        assertEquals("Stand-in Wholesale", ((TextView) poster.findViewById(R.id.name)).getText().toString());
        // A drawable on qrImg shows that the code image was produced.
        assertNotNull(((ImageView) poster.findViewById(R.id.qrImg)).getDrawable());
    }

    /** The card form opened from the me tab, with a 建设银行 card's number filled in and looked up, and its holder. */
    private AddDistinguishCartActivity lookedUpCard() throws InterruptedException {
        home.findViewById(R.id.me_distinguish_card).performClick();
        AddDistinguishCartActivity card = Robolectric.buildActivity(AddDistinguishCartActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        EditText number = card.findViewById(R.id.card_edit);
        number.setText("6217001234567890");
        // setText doesn't move focus, so the focus listener is called directly with focus lost,
        // which starts the bank lookup.
        number.getOnFocusChangeListener().onFocusChange(number, false);
        TextView bank = card.findViewById(R.id.card_name_edit);
        // The lookup answers asynchronously, and the bank field being filled marks it done.
        Answers.runMainLooperUntil(() -> "建设银行".equals(bank.getText().toString()));
        ((EditText) card.findViewById(R.id.name_edit)).setText("Li Wei");
        return card;
    }

    @Test
    public void aCardIsRegisteredByItsNumber() throws Exception {
        AddDistinguishCartActivity card = lookedUpCard();
        card.findViewById(R.id.pay_finish).performClick();
        Answers.runMainLooperUntil(card::isFinishing);
        // Index 0 is this test's card, since the whitelist starts empty, as the other test's count
        // of 0 shows.
        JsonObject saved = backend.shop().list("card_whitelist").get(0).getAsJsonObject();
        assertEquals("建设银行 Li Wei 6217001234567890", saved.get("bank_name").getAsString() + " "
                + saved.get("card_owner").getAsString() + " " + saved.get("card_no").getAsString());
    }

    @Test
    public void aNumberChangedAfterItsLookupIsNotRegisteredUnderTheEarlierBank() throws Exception {
        AddDistinguishCartActivity card = lookedUpCard();
        ((EditText) card.findViewById(R.id.card_edit)).setText("6222020000001234");
        card.findViewById(R.id.pay_finish).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes the next click after a frame
        // The toast text is compared literally, so a change to the app's message breaks this
        // check.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // Nothing reached the server's whitelist, neither under the looked-up bank nor any other.
        assertEquals(0, backend.shop().list("card_whitelist").size());
    }
}
