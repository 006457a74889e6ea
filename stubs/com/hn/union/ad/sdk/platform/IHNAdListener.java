/* Stand-in for the ad and sign-in SDK, which no registry serves: written from its callers alone. */
package com.hn.union.ad.sdk.platform;

public interface IHNAdListener {
    void onAdShow();

    void onAdFailed(HNAdError error);

    void onAdReady();

    void onAdClick();

    void onAdDismissed();

    void onAdReward();
}
