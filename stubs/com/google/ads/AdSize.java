// Stand-in for the old Google AdMob SDK, which no registry serves: the banner size the app asks for.
package com.google.ads;

public class AdSize {
	/**
	 * In the AdMob SDK, BANNER is a 320 by 50 size; this stub's BANNER carries no dimensions.
	 */
	public static final AdSize BANNER = new AdSize();
}
