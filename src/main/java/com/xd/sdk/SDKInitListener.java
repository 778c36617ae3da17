/*
 * The callback BaseSDK.initSucceed calls once a channel is ready.
 */
package com.xd.sdk;

public interface SDKInitListener {
    void initSucceed();
}
