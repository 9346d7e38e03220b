package com.rs.dhb.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.pay.activity.AddDistinguishCartActivity;
import com.rs.dhb.share.view.ShareStoreDialog;

/**
 * The client's "me" tab (HttpRequestUtils lets it handle answers while hidden): one entry each for managing
 * the receiving addresses, sharing the store as a poster and registering a card by its number.
 */
public class MeFragment extends DHBFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_me, container, false);
        // Manage mode makes a tap on an address open it for editing instead of handing it back.
        view.findViewById(R.id.me_address).setOnClickListener(v -> startActivity(new Intent(getActivity(), ReceiveAddrListActivityNew.class)
                .putExtra("type", ReceiveAddrListActivityNew.AddrListMode.Manage)));
        view.findViewById(R.id.me_share_store).setOnClickListener(v -> {
            // the store's poster: its name, logo and a QR code of its page
            ShareDataInfo store = new ShareDataInfo();
            // Without loaded config data the poster still opens, just without a name or logo.
            if (DhbApplication.configData != null) {
                store.share_title = DhbApplication.configData.getCompany_name();
                store.picture = DhbApplication.configData.getCompany_logo();
            }
            // The QR link is built on each tap from the current company, so it follows a company
            // switch.
            store.qrLink = C.H5Url + "/share/store?company_id=" + C.getCurrentCompanyId();
            new ShareStoreDialog(getActivity(), store).show();
        });
        view.findViewById(R.id.me_distinguish_card).setOnClickListener(v -> startActivity(new Intent(getActivity(), AddDistinguishCartActivity.class)));
        return view;
    }
}
