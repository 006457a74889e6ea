/*
 * Maps each BusinessAd switch to the AD_n key it reads and loads configs that set one key to 100,
 * leave keys out, or make them non-numeric. It then checks every switch's answer, and a last test
 * checks the timing getters and the interstitial cooldown.
 */
package com.galrarex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Each config switch rolls its own AD_n key, loaded as the app loads its config. */
@RunWith(RobolectricTestRunner.class)
public class SwitchesTest {
    /**
     * The switch keys. AD_3 and AD_6 hold timings and are tested on their own below.
     */
    private static final String[] KEYS = {"AD_0", "AD_1", "AD_2", "AD_5", "AD_7", "AD_8", "AD_9", "AD_10"};
    private final BusinessAd ad = BusinessAd.getInstance();
    /**
     * Several switches share a key: AD_0, AD_1 and AD_9 each feed two. Insertion order keeps
     * failure messages in the order added.
     */
    private final Map<String, String> keyOf = new LinkedHashMap<>();
    private final Map<String, BooleanSupplier> switches = new LinkedHashMap<>();

    private void add(String name, String key, BooleanSupplier value) {
        keyOf.put(name, key);
        switches.put(name, value);
    }

    @Before
    public void freshProcess() {
        BusinessAd.evnetMap.clear();
        add("isOpenAd", "AD_10", ad::isOpenAd);
        add("isShowFullAd", "AD_0", ad::isShowFullAd);
        add("isShowInterAd", "AD_0", ad::isShowInterAd);
        add("isShowInter2Ad", "AD_1", ad::isShowInter2Ad);
        add("isShowTingingAd", "AD_1", ad::isShowTingingAd);
        add("isShowInter3Ad", "AD_2", ad::isShowInter3Ad);
        add("isShowBackInter3Ad", "AD_5", ad::isShowBackInter3Ad);
        add("isShowFeedAd", "AD_7", ad::isShowFeedAd);
        add("isShowFeedIconAd", "AD_8", ad::isShowFeedIconAd);
        add("isShowBackFullAd", "AD_9", ad::isShowBackFullAd);
        add("isShowBackRewardAd", "AD_9", ad::isShowBackRewardAd);
    }

    /** Loads a config with every switch key at 0 but the one given at 100. */
    private void only(String key) throws Exception {
        // For only("AD_5") the pairs are AD_0 0, AD_1 0, AD_2 0, AD_5 100, AD_7 0, AD_8 0, AD_9 0,
        // AD_10 0, which loadEventData then rereads.
        String[] pairs = new String[KEYS.length * 2];
        for (int i = 0; i < KEYS.length; i++) {
            pairs[2 * i] = KEYS[i];
            pairs[2 * i + 1] = KEYS[i].equals(key) ? "100" : "0";
        }
        App.config(pairs);
        ad.loadEventData();
    }

    @Test
    public void eachSwitchRollsItsOwnKeyZeroNeverHundredAlways() throws Exception {
        App.start();
        for (String key : KEYS) {
            only(key);
            for (String name : switches.keySet()) {
                // A switch is expected true exactly when its own key is the one at 100. 0 and 100
                // are expected to give the same answer every time, so one call per switch decides
                // it.
                assertEquals(name + " with only " + key + " at 100",
                        keyOf.get(name).equals(key), switches.get(name).getAsBoolean());
            }
        }
    }

    @Test
    public void missingOrNonNumericKeysAnswerFalse() throws Exception {
        App.config("AD_7", "100");
        App.start();
        // With AD_7 alone every other key is missing, so only isShowFeedAd may answer true.
        for (String name : switches.keySet()) {
            assertEquals(name + " with only AD_7 set", name.equals("isShowFeedAd"),
                    switches.get(name).getAsBoolean());
        }
        App.config("AD_0", "x", "AD_1", "x", "AD_2", "x", "AD_5", "x", "AD_7", "x", "AD_8", "x",
                "AD_9", "x", "AD_10", "x");
        ad.loadEventData();
        for (String name : switches.keySet()) {
            assertFalse(name + " with a non-numeric value", switches.get(name).getAsBoolean());
        }
    }

    @Test
    public void timingSecondsAndTheInterstitialCooldown() throws Exception {
        App.config("AD_3", "x", "AD_6", "x");
        App.start();
        // A non-numeric AD_3 falls back to the argument, 90 s, returned in milliseconds. A
        // non-numeric AD_6 gives a cooldown of 0.
        assertEquals(90000, ad.getTimingInsertTime(90));
        assertEquals(0, ad.getTimingCoolTime());

        App.config("AD_3", "45", "AD_6", "1");
        ad.loadEventData();
        assertEquals(45000, ad.getTimingInsertTime(90));
        assertEquals(1, ad.getTimingCoolTime());
        // setShowInsert marks an interstitial as just shown, which starts the 1 s cooldown.
        ad.setShowInsert();
        assertFalse("inside the AD_6 cooldown", ad.isCanPlayInsert());
        // This is a real sleep because idling the main looper would not age the cooldown.
        Thread.sleep(1100);
        assertTrue("after the AD_6 cooldown", ad.isCanPlayInsert());
    }
}
