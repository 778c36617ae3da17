/*
 * A channel's login operations; their results reach the game through the listeners passed in, not
 * through return values.
 */
package com.xd.sdk.login;

import com.xd.XParam;

import java.util.List;

public interface ILoginSDK {
    void login(SDKLoginListener loginListener, List<XParam> params);

    void showRealName();

    void logout();

    void exitSDK(SDKExitListener listener);
}
