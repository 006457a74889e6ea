/*
 * Shows, hides and closes the two feeds and the feed icon, checking which calls reuse a view and
 * which add a new one.
 */
package com.galrarex.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed, the second feed and the feed icon. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private static final String FEED = "FEED 1000005066";
    private static final String FEED2 = "FEED 1000005064";
    private static final String ICON = "FEED 1000005067";

    @Test
    public void feedsShowHideAndAreRebuilt() throws Exception {
        // As in BannerTest, AD_3 = 0 and AD_10 = 100 leave only these calls putting ads up.
        App.config("AD_3", "0", "AD_10", "100");
        Activity game = App.start();
        BusinessAd ad = BusinessAd.getInstance();
        ad.showFeedAd("1000005066");
        App.idle(0);
        assertTrue(App.visible(game, FEED));
        ad.setFeedShow(false);
        assertFalse(App.visible(game, FEED));
        ad.setFeedShow(true);
        assertTrue(App.visible(game, FEED));

        // A tap removes the view and clears HNAd's ready flag, so the next showFeedAd has to load
        // again and add a fresh view.
        App.view(game, FEED).performClick();
        App.idle(0);
        assertNull("closed", App.view(game, FEED));
        ad.showFeedAd("1000005066");
        App.idle(0);
        assertTrue("a closed feed is rebuilt", App.visible(game, FEED));

        // hideFreeAd only hides the feed, yet the next show is expected to add a different view,
        // which App.view finds first.
        View hidden = App.view(game, FEED);
        ad.hideFreeAd();
        assertFalse(App.visible(game, FEED));
        ad.showFeedAd("1000005066");
        App.idle(0);
        assertNotSame("a hidden feed is rebuilt", hidden, App.view(game, FEED));
        assertTrue(App.visible(game, FEED));

        ad.showFeedAd2("1000005064");
        App.idle(0);
        assertTrue(App.visible(game, FEED2));
        ad.hideFreeAd2();
        assertFalse(App.visible(game, FEED2));

        ad.showFeedIcon();
        App.idle(0);
        assertTrue(App.visible(game, ICON));
        App.view(game, ICON).performClick();
        // The icon is expected back 45 s after its close: absent at 44 s, shown by 46 s.
        App.idle(44);
        assertNull("closed", App.view(game, ICON));
        App.idle(2);
        assertTrue("shown again 45 s after a close", App.visible(game, ICON));
    }
}
