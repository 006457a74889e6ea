/*
 * Shows the exit reward video, then shows it again before and after a reload.
 */
package com.galrarex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exit reward video. */
@RunWith(RobolectricTestRunner.class)
public class ExitRewardVideoTest {

    @Test
    public void exitRewardVideoShowsAtItsOwnSlotOrLoads() throws Exception {
        App.start();
        BusinessAd ad = BusinessAd.getInstance();
        ad.showRewardExitVideoAd();
        App.idle(0);
        assertEquals("loaded by init", "REWARDVIDEO 1000005072", App.dialog());
        App.closeDialog();

        // The first show used the ad up, so this call only loads it, and the call after it shows
        // the ad.
        ad.showRewardExitVideoAd();
        assertNull("not ready: loads instead", App.dialog());
        ad.showRewardExitVideoAd();
        assertEquals("REWARDVIDEO 1000005072", App.dialog());
        App.closeDialog();
        // An explicit load makes the next show succeed at once.
        ad.loadRewardExitVideoAd();
        ad.showRewardExitVideoAd();
        assertEquals("REWARDVIDEO 1000005072", App.dialog());
    }
}
