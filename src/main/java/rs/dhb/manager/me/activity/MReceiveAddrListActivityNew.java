/*
 * Lists the addresses passed in the ADDRLIST extra and returns the one tapped to the caller. Each
 * row shows the contact and phone on one line, and the address with its detail on the next. Rows
 * are built in list order, so a row's position indexes its address directly.
 */
package rs.dhb.manager.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

import java.util.ArrayList;

import data.dhb.db.CommonAddress;

/**
 * The customer's synced delivery addresses (extra ADDRLIST; also type, client_id, orders_id); choosing one answers
 * result 4 with the address as "addressmodel".
 */
public class MReceiveAddrListActivityNew extends DHBActivity {
    public static final int RESULT_ADDRESS = 4;

    public enum AddrListMode {
        Choose
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_choose_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.shouhuodizhi_m_valet);
        // The shared list layout has a search box, which is hidden because the addresses are not
        // filtered here.
        findViewById(R.id.search_edt).setVisibility(View.GONE);
        // Null when the caller sends no list; the screen then shows no rows.
        final ArrayList<CommonAddress> addresses = getIntent().getParcelableArrayListExtra("ADDRLIST");
        ArrayList<String> rows = new ArrayList<>();
        if (addresses != null) {
            for (CommonAddress address : addresses) {
                rows.add(address.getContact() + "  " + address.getPhone() + "\n" + address.getAddress()
                        + address.getAddress_detail());
            }
        }
        ListView listView = findViewById(R.id.lv);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result code is RESULT_ADDRESS (4), not RESULT_OK, so the caller has to match
                // on 4 to read "addressmodel".
                setResult(RESULT_ADDRESS, new Intent().putExtra("addressmodel", addresses.get(position)));
                finish();
            }
        });
    }
}
