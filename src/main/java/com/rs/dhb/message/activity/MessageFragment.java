/*
 * Shows the message categories returned by the server and routes a tap on a category to its
 * screen. The list request is sent with tag 700 on create, on resume and on pull-to-refresh, and
 * networkSuccess passes the parsed data to showMessages. showMessages refills the shared list,
 * sets each row's icon and, while logged in, replaces the "im" count with the local unread count.
 * It also broadcasts a hide signal when all counts add up to zero. Tapping "im" while logged out
 * first requests an IM account (tag 460) and logs in through ImUtils.loginWithCallback. A login
 * result with status 1 opens the chat session, which also clears the im row's count.
 */
package com.rs.dhb.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.nimlib.sdk.StatusCode;
import com.rs.dhb.LoginInfoCallback;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.WholeMessageAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.ChatInfoResult;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.message.model.MessageListResult;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.utils.ImUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.common.BroadcastHelper;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends DHBFragment implements NetworkCallback {

    private static final String TAG = "MessageFragment";
    public static final int REQUEST_CODE = 103;

    @BindView(R.id.msg_list)
    PullToRefreshListView msgListV;
    View rootView;

    private WholeMessageAdapter adapter;
    /**
     * The adapter is built on this same list object, so after the first load the contents are
     * replaced in place and the adapter keeps seeing the current rows.
     */
    private List<MessageListResult.MessageListItem> messageItems;//消息数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fgm_msg, null);
        ButterKnife.bind(this, rootView);
        // The first load happens here; onResume sends another list request when the fragment
        // resumes.
        loadMessageList();
        return rootView;
    }

    private class ItemClickHandler implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The pull-to-refresh list puts its header at position 0, so adapter item 0 is at
            // position 1; tapping position 3 reads messageItems.get(2).
            MessageListResult.MessageListItem mi = messageItems.get(position - 1);
            Intent intent;
            // A switch on a String throws NullPointerException if title_value is null.
            switch (mi.getTitle_value()) {
                case "order":
                    intent = new Intent(getActivity(), OrderMessageActivity.class);
                    AppUtils.startActivityWithSlideRight(intent, getActivity());
                    break;
                case "system":
                    intent = new Intent(getActivity(), DetailMessageActivity.class);
                    intent.putExtra("a", "system");
                    intent.putExtra("title", getString(R.string.xitonggonggao_cfp));
                    AppUtils.startActivityWithSlideRight(intent, getActivity());
                    break;
                case "message":
                    intent = new Intent(getActivity(), FadeBackMessageActivity.class);
                    AppUtils.startActivityWithSlideRight(intent, getActivity());
                    break;
                case "activity":
                    intent = new Intent(getActivity(), ActivityMessageActivity.class);
                    AppUtils.startActivityWithSlideRight(intent, getActivity());
                    break;
                case "im":
                    // When logged out, the session opens only after the account request and the
                    // login both succeed, through networkSuccess case 460.
                    if (ImUtils.getLoginStatus() != StatusCode.LOGINED) {
                        requestImAccount();
                    } else {
                        openImSession();
                    }
                    break;
                default:
                    //自定义的消息
                    intent = new Intent(getActivity(), DetailMessageActivity.class);
                    intent.putExtra("a", "custom");
                    intent.putExtra("title_id", mi.getTitle_value());
                    intent.putExtra("title", mi.getTitle());
                    AppUtils.startActivityWithSlideRight(intent, getActivity());
                    break;
            }

        }
    }

    /**
     * 刷新消息列表数据
     */
    private void showMessages(MessageListResult.MessageListData data) {

        // The click listener and the refresh listener are set again on every refresh of the data.
        msgListV.setOnItemClickListener(new ItemClickHandler());

        // The first response's list becomes messageItems; later responses are copied into it so
        // the adapter's reference stays valid.
        if (messageItems != null) {
            messageItems.clear();
            messageItems.addAll(data.getMsgArray());
        } else {
            messageItems = data.getMsgArray();
        }
        int total = 0;
        for (int i = 0; i < messageItems.size(); i++) {
            MessageListResult.MessageListItem mi = messageItems.get(i);
            int iconId;
            switch (mi.getTitle_value()) {
                case "order":
                    iconId = R.drawable.message_icon_xx;
                    break;
                case "system":
                    iconId = R.drawable.message_icon_xtgg;
                    break;
                case "message":
                    iconId = R.drawable.message_icon_lyzx;
                    break;
                case "im":
                    iconId = R.drawable.message_icon_zxkf;
                    // The im row's count is replaced before it is added to the total, so the local
                    // unread count, not the server's, decides whether the total is zero.
                    updateImCount(mi, ImUtils.getImUnreadCount());
                    break;
                case "activity":
                    iconId = R.drawable.home_hot;
                    break;
                default:
                    iconId = R.drawable.message_icon_zdy;
                    break;
            }
            total = total + NumberUtil.toDouble(mi.getCount()).intValue();
            mi.setIconId(iconId);
        }
        // The "com.home.msg.budget" broadcast with visible=false is sent only when the total is 0;
        // a non-zero total sends nothing from here.
        if (total == 0) {
            Intent intent = new Intent();
            intent.putExtra("visible", false);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent.setAction("com.home.msg.budget"));
        }
        msgListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity()
                                .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                // Old rows are cleared and the adapter notified before the reload, so the list is
                // empty until the response arrives.
                if (messageItems != null) {
                    messageItems.clear();
                    adapter.notifyDataSetChanged();
                }
                loadMessageList();
                // The refresh indicator is closed after a fixed 500 ms, whether or not the reload
                // has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Call onRefreshComplete when the list has been refreshed.
                        msgListV.onRefreshComplete();
                    }
                }, 500);

            }
        });
        // The adapter is created once, with messageItems; later responses only notify it.
        if (adapter == null) {
            adapter = new WholeMessageAdapter(getContext()
                    .getApplicationContext(), messageItems);
            msgListV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 处理客服数据，并跳转到im对话聊天界面
     */
    private void openImSession() {
        //消除未读信息数
        if (!CollectionUtils.isEmpty(messageItems)) {
            for (MessageListResult.MessageListItem mli : messageItems) {
                if (mli.getTitle_value().equals("im")) {
                    updateImCount(mli, 0);
                    break;
                }
            }
        }
        Intent intent = new Intent(getActivity(), IMSessionActivity.class);
        intent.putExtra("client", 0);
        AppUtils.startActivityWithSlideRight(intent, getActivity());
    }

    private void updateImCount(MessageListResult.MessageListItem mli, int count) {
        // While logged out the count from the server is left unchanged.
        if (ImUtils.getLoginStatus() == StatusCode.LOGINED) {
            mli.setCount(String.valueOf(count));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        loadMessageList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 加载消息列表
     */
    private void loadMessageList() {

        String url = C.BaseUrl;
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("skey", AppUtils.channelCode);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "msgShowList");
        params.put("val", JsonUtils.toJson(valueMap));
        // Tag 700 routes the response to the message-list branch of networkSuccess.
        HttpRequestUtils.postFragment(this, url, 700, params);

    }

    /**
     * 请求IM账户
     */
    public void requestImAccount() {

        LoadingDialog.show(getContext(), "\u52a0\u8f7d\u4e2d...");
        String url = C.BaseUrl;
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("skey", AppUtils.channelCode);
        valueMap.put("from", "android");
        Map<String, String> params = new HashMap<>();
        params.put("c", "Index");
        params.put("a", "getIMaccount");
        params.put("appname", "IM");
        params.put("val", JsonUtils.toJson(valueMap));
        // Tag 460 routes the response to the IM-account branch of networkSuccess.
        HttpRequestUtils.postFragment(this, url, 460, params);
    }

    @Override
    public void networkSuccess(int method, Object object) {
        switch (method) {
            case 460://im信息
                ChatInfoResult chatInfo = (ChatInfoResult) JsonUtils.fromJson(object.toString(), ChatInfoResult.class);
                // A response that fails to parse, or that has no data, ends the tap with no login
                // and no session.
                if (chatInfo != null && chatInfo.data != null) {
                    //登录IM
                    ImUtils.loginWithCallback(getContext(), chatInfo.data.im_account, chatInfo.data.im_password, new LoginInfoCallback.LoginInfoCallbackStub() {
                        @Override
                        public void onLoginInfo(IMLoginInfo loginInfo) throws RemoteException {
                            // Only status 1 opens the session; any other status is ignored.
                            if (loginInfo.loginStatus == 1) {
                                openImSession();
                            }
                        }

                        @Override
                        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
                                               double aDouble, String aString) throws RemoteException {
                        }
                    });
                }

                break;
            //消息列表
            case 700:
                MessageListResult listResult = (MessageListResult) JsonUtils.fromJson(object.toString(),
                        MessageListResult.class);
                if (listResult != null) {
                    try {
                        // Exceptions from showMessages, such as a null data object, are caught and
                        // printed so the response handler does not crash.
                        showMessages(listResult.getData());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * A failed list or account request leaves the list unchanged.
     */
    @Override
    public void networkFailure(int method, Object object) {

    }
}
