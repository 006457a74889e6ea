/*
 * Puts both feeds up, then shows the reward video before and after it loads. Checks what the video
 * hides, whom it rewards, and how its close affects the interstitial rules.
 */
package com.galrarex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The reward video. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    @Test
    public void rewardVideoLoadsThenShowsAndRewardsTheCaller() throws Exception {
        App.config("AD_3", "0", "AD_6", "10", "AD_10", "100");
        Activity game = App.start();
        BusinessAd ad = BusinessAd.getInstance();
        ad.showFeedAd("1000005066");
        ad.showFeedAd2("1000005064");
        App.idle(0);
        assertTrue(App.visible(game, "FEED 1000005066"));

        App.Listener player = new App.Listener();
        // The video is not loaded yet, so this call is expected to load it and still hide both
        // feeds.
        ad.showRewardVideoAd(player);
        App.idle(0);
        assertNull("not ready: loads only", App.dialog());
        assertFalse("feeds hidden", App.visible(game, "FEED 1000005066"));
        assertFalse("feeds hidden", App.visible(game, "FEED 1000005064"));

        ad.showRewardVideoAd(player);
        App.idle(0);
        assertEquals("REWARDVIDEO 1000005068", App.dialog());
        App.closeDialog();
        // HNAd's dismiss listener calls onAdReward before onAdDismissed, and onAdShow was posted
        // at the show.
        assertEquals(Arrays.asList("show", "reward", "dismissed"), player.calls);

        ad.showInterstitialAd("1000005069");
        assertNull("the close starts the cooldown", App.dialog());
        // The test passes a null listener and expects the interstitial to show all the same.
        ad.showInterstitialAd2("1000005070", null);
        assertEquals("the close lets interstitials through", "INTERSTITIAL 1000005070", App.dialog());
        App.closeDialog();

        ad.showRewardVideoAd(player);
        // No idle is needed here: the reload after the close already ran inside closeDialog.
        assertEquals("the close reloaded it", "REWARDVIDEO 1000005068", App.dialog());
    }
}
