/*
 * Runs the launch screen. On creation it hands the splash manager a listener that only logs each
 * splash ad event, then names the activity to open once the splash ends, and finally asks the
 * manager to show the ad for SplashID.
 */
package com.galrarex.main;

import android.os.Bundle;
import android.util.Log;

import com.hn.union.ad.sdk.api.HNSplashActivity;
import com.hn.union.ad.sdk.api.HNSplashMgr;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * 闪屏类(启动屏)
 */
public class GameSplashActivity extends HNSplashActivity {
	private static final String TAG = "GameSplashActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		HNSplashMgr.getInstance().createSplash(new IHNAdListener(){

			@Override
			public void onAdShow() {
				Log.i(TAG, "splash onAdShow");
			}

			@Override
			public void onAdFailed(HNAdError e) {
				Log.i(TAG, "splash onAdFailed: " + e.toString());
			}

			@Override
			public void onAdReady() {
				Log.i(TAG, "splash onAdReady");
			}

			@Override
			public void onAdClick() {
				Log.i(TAG, "splash onAdClick");
			}

			@Override
			public void onAdDismissed() {
				Log.i(TAG, "splash onAdDismissed");
			}

			@Override
			public void onAdReward() {
				Log.i(TAG, "splash onAdReward");
			}

		});
		// 闪屏结束后进入的Activity
		try {
			// The entry class is looked up by name. If it is absent, the ClassNotFoundException is
			// only printed, and the splash is still shown with no entry set here.
			HNSplashMgr.getInstance().setSplashEntryClsNm(Class.forName("com.oo.YdActivity").getName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		showSplash();
	}

	private void showSplash(){
		HNSplashMgr.getInstance().showSplash(AdsParams.SplashID);
	}

}
