/*
 * Collects what a channel hands the game after login: the channel's type and its named auth
 * values, such as uid and session.
 */
package com.xd.sdk.login;

import com.xd.sdk.SDKType;

import java.util.HashMap;
import java.util.Map;

/** A channel's login: its type and the auth params the game's server checks. */
public class SDKLoginResult {
    private final SDKType type;
    /**
     * getAuthParams returns this map itself, and adding a repeated key replaces the earlier value.
     */
    private final Map<String, String> authParams = new HashMap<>();

    public SDKLoginResult(SDKType type) {
        this.type = type;
    }

    public void addAuthParam(String key, String value) {
        authParams.put(key, value);
    }

    public SDKType getType() {
        return type;
    }

    public Map<String, String> getAuthParams() {
        return authParams;
    }
}
