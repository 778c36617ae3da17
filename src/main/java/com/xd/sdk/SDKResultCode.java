/*
 * Pay failure codes that ErrorMsg.fromCode maps to messages.
 */
package com.xd.sdk;

public class SDKResultCode {
    public static final int PAY_FAIL = 2001;
    public static final int CANCEL_PAY = 2002;
}
