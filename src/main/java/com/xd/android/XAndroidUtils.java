/*
 * Reads the channel id the app was packaged with and shows short toasts.
 */
package com.xd.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

public class XAndroidUtils {

    /**
     * The channel id the app was packaged with: the application's meta-data channel_id, or null.
     */
    public static String getChannelId(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares no meta-data.
            Object channelId = metaData == null ? null : metaData.get("channel_id");
            // toString lets a numeric value count, so an int 77 gives "77".
            return channelId == null ? null : channelId.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup reads the same as an absent channel id.
            return null;
        }
    }

    public static void showTips(Context context, String tips) {
        // Toast.makeText needs a thread with a Looper, such as the main thread.
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
    }
}
