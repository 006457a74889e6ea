/* Stand-in for the ad and sign-in SDK, which no registry serves: written from its callers alone. */
package com.hn.union.ad.sdk.api;

public enum HNAdType {
    FEED, FULLVIDEO, REWARDVIDEO, INTERSTITIAL, BANNER
}
