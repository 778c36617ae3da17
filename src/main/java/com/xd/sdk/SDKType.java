/*
 * The channels a BaseSDK can be; each name also serves as the log tag.
 */
package com.xd.sdk;

public enum SDKType {
    XIAOMI
}
