/*
 * Process-wide singleton that holds the activity last set as current, which BaseSDK.getActivity
 * reads, and posts tasks to the main thread.
 */
package com.xd.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the app's current activity for the SDK framework and runs tasks on the main thread.
 */
public class XAndroidManager {
    private static final XAndroidManager ins = new XAndroidManager();

    /**
     * Null until an activity is set; each call to setCurrActivity replaces the previous one.
     */
    private Activity currActivity;

    public static XAndroidManager getIns() {
        return ins;
    }

    public void setCurrActivity(Activity activity) {
        currActivity = activity;
    }

    public Activity getCurrActivity() {
        return currActivity;
    }

    public void execute(Runnable task) {
        // Posting always queues the task, even when called on the main thread, so it runs after
        // the caller returns.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
