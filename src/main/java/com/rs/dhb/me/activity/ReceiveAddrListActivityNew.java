/*
 * Loads the customer's addresses with the customer key, turns the data.list array into
 * AddressModel objects and shows a two-line row for each. The addresses list and the adapter rows
 * are built in the same order, so a tap's position picks the matching model. A copy of each loaded
 * list goes to AppUtils.addressList. A receiver registered in onCreate and removed in onDestroy
 * reloads the list whenever the address form broadcasts a save.
 */
package com.rs.dhb.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer's receiving addresses (DingHuo/addressList). In Choose mode a tap hands the address back to
 * checkout (result code 4, "addressmodel"); in Manage mode a tap opens it for editing. The add button opens
 * ReceiveAddrAddActivityNew; its "addressAddrList" broadcast reloads the list.
 */
public class ReceiveAddrListActivityNew extends DHBActivity implements NetworkCallback {

    public enum AddrListMode {
        Choose,
        Manage
    }

    /**
     * Read from the "type" extra. When the extra is absent the mode is null, and a tap then takes
     * the edit branch, because only Choose returns the address.
     */
    private AddrListMode mode;
    private ListView listV;
    /**
     * Refilled on each successful load; its order is the row order.
     */
    private final List<AddressModel> addresses = new ArrayList<>();
    private final BroadcastReceiver reload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAddresses();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_addr_list);
        mode = (AddrListMode) getIntent().getSerializableExtra("type");
        listV = findViewById(R.id.addr_list);
        findViewById(R.id.addr_list_back).setOnClickListener(v -> finish());
        findViewById(R.id.addr_list_add).setOnClickListener(v -> {
            Intent add = new Intent(this, ReceiveAddrAddActivityNew.class);
            add.putExtra("type", ReceiveAddrAddActivityNew.AddrAddMode.Add);
            startActivity(add);
        });
        listV.setOnItemClickListener((parent, view, position, id) -> {
            AddressModel model = addresses.get(position);
            if (mode == AddrListMode.Choose) {
                Intent back = new Intent();
                back.putExtra("addressmodel", model);
                setResult(4, back);
                finish();
            } else {
                Intent edit = new Intent(this, ReceiveAddrAddActivityNew.class);
                edit.putExtra("type", ReceiveAddrAddActivityNew.AddrAddMode.Edit);
                edit.putExtra("addressmodel", model);
                startActivity(edit);
            }
        });
        // The address form announces a save with a plain (app-wide) broadcast.
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 a receive flag can be passed; RECEIVER_NOT_EXPORTED lets only broadcasts
            // from this app reach the receiver.
            registerReceiver(reload, new IntentFilter("addressAddrList"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(reload, new IntentFilter("addressAddrList"));
        }
        loadAddresses();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; a receiver still registered after destroy is
        // leaked by the activity.
        unregisterReceiver(reload);
        super.onDestroy();
    }

    private void loadAddresses() {
        Map<String, String> val = new HashMap<>();
        // The customer key that LoginActivity stores in AppUtils.channelCode.
        val.put("skey", AppUtils.channelCode);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "addressList");
        params.put("val", JsonUtils.toJson(val));
        // 587 is the request id that networkSuccess checks for.
        HttpRequestUtils.postContextChecked(this, C.BaseUrl, 587, params);
    }

    @Override
    public void networkSuccess(int type, Object result) {
        if (type != 587) {
            return;
        }
        try {
            // If data or list is missing, a JSONException is thrown and the method returns,
            // leaving the earlier list and rows unchanged.
            String list = new JSONObject(result.toString()).getJSONObject("data").getJSONArray("list").toString();
            List<AddressModel> loaded = new Gson().fromJson(list, new TypeToken<List<AddressModel>>() {
            }.getType());
            // Cleared before adding, so a reload replaces the list rather than appending to it.
            addresses.clear();
            addresses.addAll(loaded);
        } catch (JSONException e) {
            return;
        }
        // A new ArrayList, so later clears of addresses do not empty the shared copy.
        AppUtils.addressList = new ArrayList<>(addresses);
        List<String> shown = new ArrayList<>();
        for (AddressModel a : addresses) {
            // A default address shows as "[默认] contact phone" on the first line and "address
            // address_detail" on the second.
            shown.add(("T".equals(a.getIs_default()) ? "[默认] " : "") + a.getContact() + " " + a.getPhone() + "\n"
                    + a.getAddress() + " " + a.getAddress_detail());
        }
        listV.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown));
    }

    /**
     * A failed load leaves the current rows in place.
     */
    @Override
    public void networkFailure(int type, Object result) {
    }
}
