/*
 * Walks the interstitial through each rule that refuses it: one already showing, the AD_6
 * cooldown, a reward video on screen, and isOpenAd off.
 */
package com.galrarex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The interstitial, plain and with a listener. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void interstitialShowsUnlessARuleRefusesIt() throws Exception {
        App.config("AD_3", "0", "AD_6", "10", "AD_10", "100");
        App.start();
        BusinessAd ad = BusinessAd.getInstance();
        ad.showInterstitialAd("1000005069");
        App.idle(0);
        assertEquals("INTERSTITIAL 1000005069", App.dialog());

        Dialog shown = ShadowDialog.getLatestDialog();
        App.Listener timed = new App.Listener();
        // assertSame on the latest dialog shows that the refused call put up no second dialog.
        ad.showInterstitialAd2("1000005070", timed);
        assertSame("refused while one shows", shown, ShadowDialog.getLatestDialog());
        App.closeDialog();

        ad.showInterstitialAd("1000005069");
        assertNull("refused within the AD_6 cooldown after a close", App.dialog());
        ad.showInterstitialAd2("1000005070", timed);
        assertEquals("the second form skips the cooldown", "INTERSTITIAL 1000005070", App.dialog());
        App.closeDialog();
        assertEquals(Arrays.asList("show", "dismissed"), timed.calls);

        // The first call only loads the reward video and the second shows it, so the interstitial
        // below meets an open reward dialog.
        ad.showRewardVideoAd(null);
        App.idle(0);
        ad.showRewardVideoAd(null);
        App.idle(0);
        ad.showInterstitialAd2("1000005070", timed);
        assertEquals("refused while a reward video shows", "REWARDVIDEO 1000005068", App.dialog());
        App.closeDialog();

        App.config("AD_3", "0", "AD_10", "0");
        // loadEventData rereads the config file, so AD_10 = 0 takes effect at once and turns
        // isOpenAd off.
        ad.loadEventData();
        ad.showInterstitialAd2("1000005070", timed);
        assertNull("refused by isOpenAd", App.dialog());
    }
}
