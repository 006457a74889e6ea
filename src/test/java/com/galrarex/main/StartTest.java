/*
 * Launches the app and checks the splash, the hand-off to YdActivity, and the login and config
 * load that follow.
 */
package com.galrarex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.oo.YdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchShowsTheSplashAdThenOpensYdActivity() throws Exception {
        // launch builds only the splash. HNSplashMgr shows its label and calls onAdShow
        // synchronously, so these checks need no idle.
        Activity splash = App.launch();
        assertTrue(splash instanceof GameSplashActivity);
        assertTrue(App.visible(splash, "SPLASH " + AdsParams.SplashID));
        assertTrue(App.logged("GameSplashActivity", "splash onAdShow"));
        assertFalse(App.logged("GameSplashActivity", "splash onAdDismissed"));

        // After HNSplashMgr's 3 s delay the splash reports the dismiss, starts YdActivity and
        // finishes.
        App.idle(5);
        assertTrue(App.logged("GameSplashActivity", "splash onAdDismissed"));
        assertEquals(YdActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void ydActivityLogsInAndLoadsTheConfig() throws Exception {
        assertFalse(BusinessAd.getInstance().getGameLogin());
        App.start();
        assertTrue(BusinessAd.getInstance().getGameLogin());
        // The default config holds 11 keys, among them AD_3 = 30 and AD_10 = 100.
        assertEquals(11, BusinessAd.evnetMap.size());
        assertEquals("30", BusinessAd.evnetMap.get("AD_3"));
        assertEquals("100", BusinessAd.evnetMap.get("AD_10"));
    }
}
