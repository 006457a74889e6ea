/*
 * Lets the timed loop run in 30 s steps and checks what each tick shows. It also checks that a
 * close re-arms the loop, that refused ticks re-arm it, and that manual showTimingInsertAd calls
 * share its count.
 */
package com.galrarex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The timed ads, with stubs/custom_data.json: AD_3 = 30 s, AD_4 = 2. */
@RunWith(RobolectricTestRunner.class)
public class TimedAdsTest {
    private static final String TIMED_INTERSTITIAL = "INTERSTITIAL 1000005071";
    private static final String FULL_VIDEO = "FULLVIDEO 1000005063";

    private static String after(long seconds) {
        // Allowing at most one new dialog per call catches a second armed loop. The shown dialog
        // is then closed so the next interval starts.
        int before = ShadowDialog.getShownDialogs().size();
        App.idle(seconds);
        assertTrue("one timed loop", ShadowDialog.getShownDialogs().size() <= before + 1);
        String shown = App.dialog();
        if (shown != null) {
            App.closeDialog();
        }
        return shown;
    }

    @Test
    public void everyIntervalTwoInterstitialsThenAFullVideo() throws Exception {
        App.start();
        // Nothing by 29 s and the first tick by 31 s; each later tick comes 30 s after the
        // previous close.
        assertNull(after(29));
        assertEquals(TIMED_INTERSTITIAL, after(2));
        assertEquals(TIMED_INTERSTITIAL, after(31));
        assertEquals(FULL_VIDEO, after(31));
        assertEquals("the full video starts the count over", TIMED_INTERSTITIAL, after(31));

        // Left open, this tick's dialog holds back the next tick.
        App.idle(31);
        Dialog open = ShadowDialog.getLatestDialog();
        App.idle(31);
        assertSame("re-armed only by a close", open, ShadowDialog.getLatestDialog());
        App.closeDialog();

        BusinessAd ad = BusinessAd.getInstance();
        ad.showTimingInsertAd();
        // The ticks since the last full video showed two interstitials, so this manual call gets
        // the full video, and the next call gets an interstitial at another slot.
        assertEquals("the same count: two interstitials shown", FULL_VIDEO, after(0));
        ad.showTimingInsertAd();
        assertEquals("INTERSTITIAL 1000005070", after(0));

        ad.showRewardVideoAd(null);
        ad.showRewardVideoAd(null);
        App.idle(0);
        // The 30 s tick meets the open reward video and shows nothing new; after() returns the
        // reward dialog and closes it.
        assertEquals("refused while a reward shows", "REWARDVIDEO 1000005068", after(30));
        assertEquals("a refused tick re-arms the loop", TIMED_INTERSTITIAL, after(30));
        BusinessAd.evnetMap.put("AD_6", "0");
        Thread.sleep(5); // the cooldown is measured in wall-clock time
        ad.showInterstitialAd("1000005069");
        assertEquals("INTERSTITIAL 1000005069", after(0));
        // AD_10 = 0 turns isOpenAd off, so the next tick is refused.
        BusinessAd.evnetMap.put("AD_10", "0");
        assertNull("refused by isOpenAd", after(30));
        BusinessAd.evnetMap.put("AD_10", "100");
        assertEquals("a refused tick re-arms the loop", FULL_VIDEO, after(30));
        assertEquals("a plain show's close arms no second loop", TIMED_INTERSTITIAL, after(30));

        App.config("AD_1", "0", "AD_3", "0");
        ad.loadEventData();
        ad.showTimingInsertAd();
        assertNull("AD_1 = 0 shows nothing", after(0));
    }
}
