/* Stand-in for the ad and sign-in SDK, which no registry serves: written from its callers alone. */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * Shows a plain splash view in the splash activity, closes it after SPLASH_MILLIS, then opens the
 * entry activity and finishes the splash.
 */
public class HNSplashMgr {
    private static final long SPLASH_MILLIS = 3000;
    private static final HNSplashMgr INSTANCE = new HNSplashMgr();
    Activity splashActivity;
    private IHNAdListener listener;
    private String entryClsNm;

    public static HNSplashMgr getInstance() {
        return INSTANCE;
    }

    public void createSplash(IHNAdListener listener) {
        this.listener = listener;
    }

    public void setSplashEntryClsNm(String entryClsNm) {
        this.entryClsNm = entryClsNm;
    }

    public void showSplash(String posId) {
        Activity splash = splashActivity;
        TextView view = new TextView(splash);
        view.setText("SPLASH " + posId);
        splash.setContentView(view);
        listener.onAdReady();
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            listener.onAdDismissed();
            if (entryClsNm != null) {
                splash.startActivity(new Intent().setClassName(splash, entryClsNm));
            }
            splash.finish();
        }, SPLASH_MILLIS);
    }
}
