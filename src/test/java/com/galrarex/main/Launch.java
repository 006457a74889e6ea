/*
 * Runs the app for 35 s of main-looper time, past the first timed ad at 30 s, and prints every log
 * line.
 */
package com.galrarex.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: runs the app under Robolectric as a phone's launcher does and prints
 * its log. Not a test: its name keeps it out of the test run, and it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        // Log lines go to standard output as they are written.
        ShadowLog.stream = System.out;
        App.start();
        App.idle(35);
    }
}
