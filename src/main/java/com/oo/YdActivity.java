/*
 * Passes itself to BusinessAd.init only after the base onCreate has run.
 */
package com.oo;

import android.app.Activity;
import android.os.Bundle;

import com.galrarex.main.BusinessAd;

/**
 * 游戏主Activity: the entry activity the splash opens. It starts the ad layer.
 */
public class YdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BusinessAd.getInstance().init(this);
	}

}
