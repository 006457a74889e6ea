/*
 * Shows, hides, closes and re-shows the banner, then checks the second banner.
 */
package com.galrarex.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner and the second banner. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private static final String BANNER = "BANNER 1000005065";

    @Test
    public void bannersShowHideAndComeBack() throws Exception {
        // AD_3 = 0 keeps the timed loop unarmed and AD_10 = 100 turns isOpenAd on, so only these
        // calls put ads up.
        App.config("AD_3", "0", "AD_10", "100");
        Activity game = App.start();
        BusinessAd ad = BusinessAd.getInstance();
        ad.showBannerAd();
        App.idle(0);
        assertTrue(App.visible(game, BANNER));
        ad.setBannerShow(false);
        assertFalse(App.visible(game, BANNER));
        ad.setBannerShow(true);
        assertTrue(App.visible(game, BANNER));

        App.view(game, BANNER).performClick();
        // The banner is expected back 30 s after the tap closes it: not yet at 29 s, shown by 31
        // s.
        App.idle(29);
        assertNull("closed", App.view(game, BANNER));
        App.idle(2);
        assertTrue("shown again 30 s after a close", App.visible(game, BANNER));

        App.view(game, BANNER).performClick();
        App.idle(0);
        // The tap also cleared HNAd's ready flag, so this show finds the banner unready.
        ad.forceBannerShow();
        App.idle(0);
        assertTrue("an unready banner is requested again", App.visible(game, BANNER));

        ad.loadBanner2();
        ad.showBannerAd2();
        App.idle(0);
        assertTrue(App.visible(game, "BANNER "));
        assertFalse("the second banner hides the first", App.visible(game, BANNER));
        ad.setBannerShow2(false);
        assertFalse(App.visible(game, "BANNER "));
    }
}
