/*
 * Holds four distinct int codes, 1 to 4, whose names describe cache and network choices; no logic
 * lives here.
 */
package com.talrolia.intelligenceportal.net;

public class NetMethod {
	public static final int USE_CACHE_ONLY = 1;
	public static final int USE_CACHE_AND_NET = 2;
	public static final int NO_NET_USE_CACHE = 3;
	public static final int USE_NO_CACHE = 4;
}
