/*
 * Turns a custom push message into a device notification and picks which screen opens when the
 * user taps it. onReceive parses the JSON payload from the "custom_message" extra and builds a
 * target Intent from its "model" field, unless the push belongs to a company other than the one
 * saved in preferences. It then hands the raw message, the Intent, an id and an optional sound to
 * showNotification, which parses the message again for title and content. If the user is already
 * in the same chat thread, no notification is posted; a broadcast carries the content to that
 * screen instead. Afterwards a home-badge broadcast is sent for every model except "finance".
 */
package com.rs.dhb.push.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.login.activity.ChoiseProviderActivity;
import com.rs.dhb.me.activity.FadebackDetailActivity;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.me.activity.StoreActivity;
import com.rs.dhb.message.activity.DetailSingleMessageActivity;
import com.rs.dhb.order.activity.OrderDetailActivity;
import com.rs.dhb.push.PushManager2;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;
import com.rsung.dhbplugin.common.BroadcastHelper;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DHBPushService extends BroadcastReceiver {

    private static final String TAG = DHBPushService.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing extra or text that is not JSON makes the JSONObject constructor throw, and
            // the catch at the end drops the whole push after logging it.
            String message = intent.getStringExtra("custom_message");
            Logger.t(TAG).d("message=" + message);

            JSONObject jsonObject = new JSONObject(message);
            // The opt* getters return "" or 0 for absent keys, so a payload without "model" goes
            // to the generic message branch at the end.
            String model = jsonObject.optString("model");
            String store_type = jsonObject.optString("store_type");
            String url = jsonObject.optString("url");
            int audio = jsonObject.optInt("audio");

            String goods_id = jsonObject.optString("id");
            String content = jsonObject.optString("content");
            String title = jsonObject.optString("title");
            String company_id = jsonObject.optString("company_id");
            // The company id saved on the device, compared below with the company the push was
            // sent for.
            String companyid = PreferenceUtils.getString(context, "companyid");
            Intent markIntent = null;

            Uri alertSound = null;
            int notificationId = 0;

            // A company mismatch wins over every model, so the tap leads to the provider chooser
            // with the push's company_id rather than to the item itself. An empty stored id skips
            // this check.
            if (!StringUtil.isEmpty(companyid) && !companyid.equals(company_id)) {
                markIntent = new Intent(context, ChoiseProviderActivity.class);
                markIntent.putExtra("isfirst",false);
                markIntent.putExtra("from", "push");
                markIntent.putExtra("company_id", company_id);
                markIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // Each branch draws an id from 1 to 10000, so notifications usually stack instead
                // of replacing each other; a repeated id replaces the earlier notification.
                notificationId = new Random().nextInt(10000) + 1;
            }else if ("order".equals(model)) {
                markIntent = new Intent(context, OrderDetailActivity.class);
                markIntent.putExtra("orderid", goods_id);
                markIntent.putExtra("from", "push");
                markIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                notificationId = new Random().nextInt(10000) + 1;
            } else if ("returns".equals(model)) {
                markIntent = new Intent(context, ReturnGoodsActivity.class);
                markIntent.putExtra("orderid", goods_id);
                markIntent.putExtra("from", "push");
                markIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                notificationId = new Random().nextInt(10000) + 1;
            } else if ("msg_post".equals(model)) {
                markIntent = new Intent(context, FadebackDetailActivity.class);
                markIntent.putExtra("from", "push");
                markIntent.putExtra("title", AppUtils.appContext.getString(R.string.liuyanzixun_djw));
                markIntent.putExtra("post_title_id", goods_id);
                markIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                notificationId = new Random().nextInt(10000) + 1;
            } else if ("finance".equals(model)) {
                markIntent = new Intent(context, MoneyAccountActivity.class);
                markIntent.putExtra("from", "push");
                markIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                notificationId = new Random().nextInt(10000) + 1;
            } else if ("store".equals(model)) {

                // Only a store push with audio == 1 and store_type "order" gets the custom raw
                // sound; every other case leaves alertSound null and uses no custom sound.
                if(audio == 1){

                    switch (store_type){
                        case "order":
                            PushManager2.getInstance().prepareSound(context);
                            alertSound = Uri.parse("android.resource://" + context.getPackageName()
                                    + "/" + R.raw.xin_teng);
                            break;
                        default:

                            break;
                    }
                }

                markIntent = new Intent(context, StoreActivity.class);
                // The URL's {{SKEY}} placeholder is filled with the channel code and
                // "&from=android" is appended, so a URL ending "?k={{SKEY}}" becomes
                // "?k=<channelCode>&from=android". The "&" assumes the URL already has a query
                // string.
                markIntent.putExtra("adUrl", url.replace("{{SKEY}}", AppUtils.channelCode) + "&" + "from=android");
                markIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                notificationId = new Random().nextInt(10000) + 1;
            } else {
                markIntent = new Intent(context, DetailSingleMessageActivity.class);
                markIntent.putExtra("from", "push");
                markIntent.putExtra("type", "custom");
                markIntent.putExtra("detailItem", goods_id);
                markIntent.putExtra("title", title);
                markIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                notificationId = new Random().nextInt(10000) + 1;
            }


            //如果此时正处于聊天详情界面，不发出通知
            if (PreferenceUtils.getBoolean(context, "isChatNow")
                    && "msg_post".equals(model)
                    && PreferenceUtils.getString(context, "chatID") != null
                    && PreferenceUtils.getString(context, "chatID").equals(goods_id)) {
                // Delivered only when the chat flag is set, the push is a "msg_post" and its id
                // matches the stored chatID. The open feedback screen receives the text live
                // instead of a notification.
                Intent intent2 = new Intent("fadeback.detail.activity");
                intent2.putExtra("content", content);
                context.sendBroadcast(intent2);
            } else {
                showNotification(context, message, markIntent, notificationId, alertSound);
            }
            // Every model except "finance" also sends the home message broadcast, including pushes
            // that were only forwarded to the open chat.
            if (!"finance".equals(model)) {
                BroadcastHelper.sendBroadcast(context, null, "com.home.msg.budget");
            }
        } catch (Exception e) {
            // Any failure in parsing or routing ends here, so a bad push shows nothing and only a
            // log line records it.
            Logger.t(TAG).d(e.getMessage());
        }
    }

    /**
     * 发出Notification的method.
     *
     * @param intent
     */
    private void showNotification(Context context, String message, Intent intent, int notificationId, Uri alertSound) {
        // 创建一个NotificationManager的引用
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and above a notification must belong to a channel. Creating
        // "channel_id_dhb" on every push is allowed, because re-creating an existing channel does
        // not reset the settings the user chose for it.
        String channel_name = context.getString(R.string.channel_name);
        // Android 8.0 起需要通知渠道
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("channel_id_dhb", channel_name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,"channel_id_dhb");

        mBuilder.setAutoCancel(true);

        JSONObject jsonObject = null;
        String title = "";
        String content = "";

        // getString throws when a key is missing, leaving the rest at "". If "title" is absent,
        // content is never read either, but a notification is still shown with empty text.
        try {
            jsonObject = new JSONObject(message);
            title = jsonObject.getString("title");
            content = jsonObject.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // jsonObject stays null only when the message could not be parsed at all, and then nothing
        // is posted.
        if (jsonObject == null)
            return;

        // 设置通知的内容.
        mBuilder.setContentText(content);
        mBuilder.setContentTitle(title);
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        // PendingIntent：当用户点击通知时，系统会调用这个Intent.
        PendingIntent pd2 = PendingIntent.getActivity(context, new Random().nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pd2);

        if(alertSound != null){
            mBuilder.setSound(alertSound);
        }

        Notification notification = mBuilder.build();

        // This assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone, so the
        // notification is removed when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(notificationId, notification); //推送唯一标识,移除或更新通知用
    }

}
