/*
 * Robolectric tests of XXiaomiSDK driven against the MiCommplatform singleton. Setup starts
 * WebWithoutNativeActivity so BaseSDK.getActivity finds an activity, then inits the SDK with the
 * test as every listener. Callbacks append to heard in arrival order, and MiCommplatform answers
 * synchronously, so each check reads the newest entry right after the call. Pay results are chosen
 * by writing payResult, which teardown restores because the singleton outlives each test.
 */
package com.sdk.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sdk.fyd.WebWithoutNativeActivity;
import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKInitListener;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.sdk.login.SDKExitListener;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.login.SDKLoginResult;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Calls the channel as a game does; the test itself is each listener, and keeps what it heard. */
@RunWith(RobolectricTestRunner.class)
public class XXiaomiSDKTest implements SDKInitListener, SDKLoginListener, SDKExitListener, SDKPayListener {
    private final List<Object> heard = new ArrayList<>();
    private XXiaomiSDK sdk;

    @Before
    public void startTheAppAndInit() {
        Robolectric.buildActivity(WebWithoutNativeActivity.class).setup();
        sdk = new XXiaomiSDK(SDKType.XIAOMI);
        sdk.init(this);
    }

    @After
    public void leaveOrdersUnpaid() {
        ReflectionHelpers.setField(MiCommplatform.getInstance(), "payResult", -18003);
    }

    private Object last() {
        // Throws IndexOutOfBoundsException when nothing has been heard yet.
        return heard.get(heard.size() - 1);
    }

    private ErrorMsg lastError() {
        return (ErrorMsg) last();
    }

    /** Pays 600 fen for order o1, the platform answering the given code. */
    private void pay(int platformCode) {
        // This is set before pay because miUniPay answers with the field at once.
        ReflectionHelpers.setField(MiCommplatform.getInstance(), "payResult", platformCode);
        SDKPayParams params = new SDKPayParams();
        params.setOrderId("o1");
        params.setMoney(600);
        sdk.pay(params, this);
    }

    @Override
    public void initSucceed() {
        heard.add("init");
    }

    @Override
    public void loginSucceed(SDKLoginResult result) {
        heard.add(result);
    }

    @Override
    public void loginFail(ErrorMsg msg) {
        heard.add(msg);
    }

    @Override
    public void onLogout() {
        heard.add("logout");
    }

    @Override
    public void onGameExit() {
        heard.add("exit");
    }

    @Override
    public void onSucceed() {
        heard.add("paid");
    }

    @Override
    public void onFail(ErrorMsg msg) {
        heard.add(msg);
    }

    @Test
    public void initGivesConsentThenTellsTheCaller() {
        assertTrue(ReflectionHelpers.<Boolean>getField(MiCommplatform.getInstance(), "userAgreed"));
        // init gave consent and reported success exactly once, before anything else was heard.
        assertEquals(List.of("init"), heard);
    }

    @Test
    public void loginHandsTheAccountToTheCaller() {
        sdk.login(this, null);
        SDKLoginResult result = (SDKLoginResult) last();
        assertEquals(SDKType.XIAOMI, result.getType());
        // The account's numeric uid 10001 reaches the auth params as a string.
        assertEquals("10001", result.getAuthParams().get("uid"));
        String session = result.getAuthParams().get("session");

        sdk.login(this, null);
        // Each miLogin makes a random session id, so a second login must hand over a new one.
        assertNotEquals(session, ((SDKLoginResult) last()).getAuthParams().get("session"));
    }

    @Test
    public void loginFailuresKeepTheirCodeAndMessage() {
        // Logging in first gives the SDK the listener that failures go to; finishLoginProcess is
        // then driven directly with each failure code.
        sdk.login(this, null);
        int[] codes = {-18006, -12, -102, -1};
        String[] messages = {"登录操作正在进行中", "取消登录", "登录失败", "登录失败"};
        for (int i = 0; i < codes.length; i++) {
            sdk.finishLoginProcess(codes[i], null);
            // The platform code is kept as it is rather than mapped to an SDKResultCode, and -102
            // and -1 share one message.
            assertEquals(codes[i], lastError().getCode());
            assertEquals(messages[i], lastError().getMsg());
        }
    }

    @Test
    public void logoutTellsTheLoginListener() {
        sdk.login(this, null);
        sdk.logout();
        assertEquals("logout", last());
    }

    @Test
    public void exitTellsTheGameWhenThePlayerConfirms() {
        sdk.exitSDK(this);
        // miAppExit answers 10001, which the SDK treats as a confirmed exit.
        assertEquals("exit", last());
    }

    @Test
    public void payAsksThePlatformInYuanAndReportsUnpaid() {
        pay(-18003);
        // 600 fen becomes 6 yuan, and the order id is sent as the user info too.
        assertEquals("miUniPay order o1, user info o1, 6 yuan", ShadowLog.getLogsForTag("MiCommplatform").get(0).msg);
        assertEquals(SDKResultCode.PAY_FAIL, lastError().getCode());
        assertEquals("支付失败", lastError().getMsg());
    }

    @Test
    public void payCodesMapToResults() {
        pay(0);
        // Only 0 counts as paid; -18004 alone maps to a cancel, and the other codes here,
        // including 7, map to PAY_FAIL.
        assertEquals("paid", last());
        pay(-18004);
        assertEquals(SDKResultCode.CANCEL_PAY, lastError().getCode());
        assertEquals("取消支付", lastError().getMsg());
        pay(-18006);
        assertEquals(SDKResultCode.PAY_FAIL, lastError().getCode());
        pay(7);
        assertEquals(SDKResultCode.PAY_FAIL, lastError().getCode());
    }

    @Test
    public void destroyDropsTheLoginListener() {
        sdk.login(this, null);
        sdk.destroy();
        // destroy clears the login listener, so a later logout has none to call and throws
        // NullPointerException.
        assertThrows(NullPointerException.class, sdk::logout);
    }
}
