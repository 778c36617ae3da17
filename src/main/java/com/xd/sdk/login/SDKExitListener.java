/*
 * Given to ILoginSDK.exitSDK and called when the game should exit.
 */
package com.xd.sdk.login;

public interface SDKExitListener {
    void onGameExit();
}
