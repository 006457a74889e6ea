/* Stand-in for the ad and sign-in SDK, which no registry serves: written from its callers alone. */
package com.hn.union.ad.sdk.platform;

public interface IHNCustomListener {
    void onSuccess(String jsonString);

    void onFail(String reason);
}
