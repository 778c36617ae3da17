/*
 * Each channel extends this class. The game calls init with a listener, subInit starts the channel
 * and calls initSucceed when ready, and destroy hands over to subDestroy. Lifecycle calls and
 * uploadData go to abstract methods, and only onActivityResult is optional. getActivity reads what
 * XAndroidManager holds, so an activity must be registered before a channel needs one.
 */
package com.xd.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.xd.android.XAndroidManager;

/**
 * The base of each channel's SDK: the game inits and destroys it, and the channel fills in
 * subInit and subDestroy and follows the activity's lifecycle.
 */
public abstract class BaseSDK {
    private final SDKType type;
    private SDKInitListener initListener;

    public BaseSDK(SDKType type) {
        this.type = type;
    }

    public SDKType getType() {
        return type;
    }

    public void init(SDKInitListener listener) {
        // The listener is stored before subInit runs, because subInit may call initSucceed before
        // it returns.
        initListener = listener;
        subInit();
    }

    public void destroy() {
        subDestroy();
    }

    protected abstract void subInit();

    protected abstract void subDestroy();

    /** The channel calls this once it is ready; the caller of init hears it. */
    protected void initSucceed() {
        // initListener stays null until init runs, so calling this earlier throws
        // NullPointerException.
        initListener.initSucceed();
    }

    /** The activity the app registered as current. */
    protected Activity getActivity() {
        return XAndroidManager.getIns().getCurrActivity();
    }

    protected void log(String msg) {
        Log.d(type.name(), msg);
    }

    public abstract void uploadData(AnalysisData data);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onRestart();

    public abstract void onNewIntent(Intent intent);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
