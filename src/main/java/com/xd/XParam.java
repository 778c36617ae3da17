package com.xd;

/** An extra parameter the game hands to a channel's calls. */
public class XParam {
}
