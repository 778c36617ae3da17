// Stand-in for Xiaomi's game center SDK (sign-in and billing), which no registry here serves: it
// signs in one local account, confirms exit and leaves every order unpaid. Called members only.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();

    private boolean userAgreed;
    /** What miUniPay answers: -18003, unpaid. */
    private int payResult = -18003;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        // This answers success at once, on the caller's thread and with no sign-in screen;
        // Xiaomi's SDK calls back only after the player signs in.
        listener.finishLoginProcess(0, new MiAccountInfo(10001L, UUID.randomUUID().toString()));
    }

    /** Answers 10001, as a player who confirms the exit. */
    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        Log.i("MiCommplatform", "miUniPay " + info);
        listener.finishPayProcess(payResult);
    }
}
