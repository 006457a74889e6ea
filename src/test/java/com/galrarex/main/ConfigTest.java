/*
 * Starts the app with a broken config, with no config, and with a zero interval, then watches the
 * galrarex log for the TICK line.
 */
package com.galrarex.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The config's error paths: whether the config's answer arms the timed ad loop. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private static final String TICK = "展示定时广告";

    @Before
    public void freshProcess() {
        // evnetMap is static and outlives a test, so it is emptied to keep one test's config out
        // of the next.
        BusinessAd.evnetMap.clear();
    }

    @Test
    public void configThatIsNotJsonStillArmsTheLoopWithTheDefault() throws Exception {
        App.configText("{\"customEvents\": [ not json");
        App.start();
        // No tick at 89 s but one by 91 s pins the fallback interval to 90 s.
        App.idle(89);
        assertFalse(App.logged("galrarex", TICK));
        App.idle(2);
        assertTrue("armed with the default 90 s", App.logged("galrarex", TICK));
    }

    @Test
    public void failedRequestArmsNothing() throws Exception {
        System.clearProperty("hn.custom.data");
        App.start();
        App.idle(200);
        assertFalse(App.logged("galrarex", TICK));
    }

    @Test
    public void zeroIntervalArmsNothing() throws Exception {
        App.config("AD_3", "0", "AD_10", "100");
        App.start();
        App.idle(200);
        assertFalse(App.logged("galrarex", TICK));
    }
}
