/*
 * Shows the full video, tries it again while it is unready, then shows it with a listener and
 * checks the callbacks.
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

import java.util.Arrays;

/** The full-screen video, plain and with a listener. */
@RunWith(RobolectricTestRunner.class)
public class FullVideoTest {

    @Test
    public void fullVideoShowsWhenReadyAndReloadsOnClose() throws Exception {
        // AD_6 is the interstitial cooldown in seconds, as SwitchesTest reads it back through
        // getTimingCoolTime.
        App.config("AD_3", "0", "AD_6", "10", "AD_10", "100");
        App.start();
        BusinessAd ad = BusinessAd.getInstance();
        ad.showFullVideoAd();
        App.idle(0);
        assertEquals("loaded by init", "FULLVIDEO 1000005063", App.dialog());
        Dialog shown = ShadowDialog.getLatestDialog();
        App.Listener late = new App.Listener();
        // The first show used the ad up, so this call is expected only to reload it, with no
        // dialog and no callback to late.
        ad.showFullVideoAd2(late);
        App.idle(0);
        assertSame("not ready: reload only", shown, ShadowDialog.getLatestDialog());
        assertTrue("not ready: the listener is not kept", late.calls.isEmpty());
        App.closeDialog();

        ad.showInterstitialAd("1000005069");
        assertNull("the close starts the cooldown", App.dialog());

        App.Listener game = new App.Listener();
        ad.showFullVideoAd2(game);
        App.idle(0);
        assertEquals("the close reloaded it", "FULLVIDEO 1000005063", App.dialog());
        App.closeDialog();
        // ready comes last: the close reloads the ad, and HNAd posts onAdReady after the dismiss.
        assertEquals(Arrays.asList("show", "dismissed", "ready"), game.calls);
    }
}
