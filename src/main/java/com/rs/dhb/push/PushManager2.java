package com.rs.dhb.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.rs.dhb.R;

/**
 * Makes the store-order push audible: from Android 8 a notification sounds only as its channel
 * says, so the push channel is created with the store-order sound before the first such push.
 */
public class PushManager2 {
    private static final PushManager2 INSTANCE = new PushManager2();

    public static PushManager2 getInstance() {
        return INSTANCE;
    }

    public void prepareSound(Context context) {
        // Before Android 8 there are no channels; the sound is set per notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel's sound cannot change once it is created, so an existing "channel_id_dhb" is
        // left as it is.
        if (manager == null || manager.getNotificationChannel("channel_id_dhb") != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel("channel_id_dhb", context.getString(R.string.channel_name),
                NotificationManager.IMPORTANCE_HIGH);
        // The raw sound resource, addressed by its id as an android.resource uri of this package.
        channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.xin_teng),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        manager.createNotificationChannel(channel);
    }
}
