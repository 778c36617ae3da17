/*
 * Adapts the Xiaomi game-center SDK (MiCommplatform) to the BaseSDK login and pay interfaces.
 * subInit reports user consent and then marks init as done. login stores the listener and passes
 * this object to miLogin, so the result arrives in finishLoginProcess; there success produces a
 * uid/session result and any other code produces a failure. pay builds a MiBuyInfo and maps each
 * result code to success, cancel or failure. loginListener is shared state: login writes it,
 * finishLoginProcess and logout read it, and subDestroy clears it.
 */
package com.sdk.xiaomi;

import android.content.Intent;
import android.os.Bundle;

import com.xd.XParam;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.sdk.login.ILoginSDK;
import com.xd.sdk.login.SDKExitListener;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.login.SDKLoginResult;
import com.xd.sdk.pay.IPaySDK;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

/**
 * 该类为小米SDK的使用封装类
 *
 */
public class XXiaomiSDK extends BaseSDK implements IPaySDK, ILoginSDK, OnLoginProcessListener {

    public static final int MSG_REPEATPAY = 10000;
    public static final int MSG_UNREPEATPAY = 20000;
    public static final int MSG_LOGIN_SUCCESS = 30000;
    public static final int MSG_LOGIN_FAILED = 40000;
    public static final int MSG_DO_NOT_REPEAT_OPERATION = 70000;

    private boolean isEnvReady = false;
    private static MiAccountInfo accountInfo;

    /** 支付监听器 */
    private SDKPayListener payListener;
    /** 登录监听器 */
    private SDKLoginListener loginListener;

    /**
     * The type goes to BaseSDK and later comes back through getType() to tag the login result.
     */
    public XXiaomiSDK(SDKType type) {
        super(type);
    }

    @Override
    protected void subInit() {
        // Consent is reported to the Xiaomi SDK before initSucceed signals that init is complete.
        MiCommplatform.getInstance().onUserAgreed(getActivity());

        initSucceed();
    }

    @Override
    protected void subDestroy() {
        // After this, login has to run again before logout or a login callback can use a listener.
        loginListener = null;
    }

    @Override
    public void uploadData(AnalysisData data) {

    }

    @Override
    public void login(SDKLoginListener loginListener, List<XParam> params) {
        // Stored before miLogin starts, so finishLoginProcess can find the listener when the SDK
        // calls back.
        this.loginListener = loginListener;
        // 调用SDK的登陆接口进行登陆，登陆的结果在登陆回调finishLoginProcess中通知，详情见OnLoginProcessListener回调的说明。
        log("开始登录");
        MiCommplatform.getInstance().miLogin(getActivity(), this);
    }

    @Override
    public void showRealName() {

    }

    @Override
    public void logout() {
        log("开始注销登录");
        // Logout never calls the Xiaomi SDK; it only notifies the listener stored by the last
        // login.
        loginListener.onLogout();
    }

    @Override
    public void exitSDK(final SDKExitListener listener) {
        MiCommplatform.getInstance().miAppExit(getActivity(), new OnExitListner() {
            @Override
            public void onExit(int code) {
                // For every other code the listener is not called, so the game keeps running.
                if (code == 10001) {// 仅在返回码为10001时通知游戏退出

                    listener.onGameExit();
                }
            }
        });

    }

    @Override
    public void pay(SDKPayParams params, final SDKPayListener listener) {
        try {
            MiBuyInfo buyInfo = new MiBuyInfo();// 创建订单对象，用来传递支付信息

            buyInfo.setCpOrderId(params.getOrderId());// 订单号
            // The order ID is sent as both the CP order ID and the CP user info.
            buyInfo.setCpUserInfo(params.getOrderId());// 用户信息
            // The amount sent is getMoney() divided by 100, for example 600 becomes 6.
            buyInfo.setAmount(params.getMoney() / 100);// 金额

            buyInfo.setExtraInfo(new Bundle());
            MiCommplatform.getInstance().miUniPay(getActivity(), buyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    // Only code 0 counts as success; -18004 maps to CANCEL_PAY, and every other
                    // code, including an operation still in progress, maps to PAY_FAIL.
                    switch (code) {
                        case 0:// 支付成功
                            listener.onSucceed();
                            break;
                        case -18003:// 支付失败
                            listener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
                            break;
                        case -18004:// 取消支付
                            listener.onFail(ErrorMsg.fromCode(SDKResultCode.CANCEL_PAY));
                            break;
                        case -18006:// 操作正在进行中
                            listener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
                            break;
                        default:// 其他情况按支付失败处理
                            listener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // If building or starting the payment throws, only the stack trace is printed and the
            // listener is never called.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is the only hook in this class that delegates to the superclass; the other
        // lifecycle hooks do nothing.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
        // miAccountInfo is read only on success (code 0). The failure branches ignore it.
        switch (code) {
            case 0: // 登录成功
                // The numeric uid is converted to a string so it can be stored as an auth
                // parameter next to the session ID.
                String uid = String.valueOf(miAccountInfo.getUid());
                // 会话ID
                String session = miAccountInfo.getSessionId();

                log("uid:" + uid);

                // The result is tagged with this SDK's type and carries the auth keys "uid" and
                // "session".
                SDKLoginResult result = new SDKLoginResult(getType());
                result.addAuthParam("uid", uid);
                result.addAuthParam("session", session);
                loginListener.loginSucceed(result);
                break;
            // Each failure passes the raw code on inside ErrorMsg; -102 and the default case use
            // the same text, so only the code tells them apart.
            case -18006: // 登录操作正在进行中
                loginListener.loginFail(ErrorMsg.create(code, "登录操作正在进行中"));
                break;
            case -12: // 登录被取消
                loginListener.loginFail(ErrorMsg.create(code, "取消登录"));
                break;
            case -102:
                loginListener.loginFail(ErrorMsg.create(code, "登录失败"));
                break;
            default: // 登录失败
                loginListener.loginFail(ErrorMsg.create(code, "登录失败"));
                break;
        }
    }

}
