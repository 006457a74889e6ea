/*
 * Holds the ad slot identifiers as string constants, grouped by the two ad platforms they belong
 * to; the splash screen reads SplashID from here when it asks the splash manager to show its ad.
 */
package com.galrarex.main;

public class AdsParams {
	// 第一家平台的ID
	public static final String SplashID = "YOUR_SPLASH_ID";
	public static final String Banner1ID = "YOUR_BANNER1_ID";
	public static final String InterstitialAdID = "YOUR_INTERSTITIAL_AD_ID";
	public static final String RewardID = "YOUR_REWARD_ID";
	public static final String FullAdID = "YOUR_FULL_AD_ID";
	public static final String FeedAd1ID = "YOUR_FEED_AD1_ID";
	public static final String FeedAdIconID = "YOUR_FEED_AD_ICON_ID";
	public static final String InterstitialAd2ID = "YOUR_INTERSTITIAL_AD2_ID";
	public static final String InterstitialAd3ID = "YOUR_INTERSTITIAL_AD3_ID";
	public static final String RewardExitID = "YOUR_REWARD_EXIT_ID";

	// 第二家平台的ID
	public static final String Banner2ID = "";
	public static final String FeedAd2ID = "";

}
