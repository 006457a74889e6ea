/* Stand-in for the ad and sign-in SDK, which no registry serves: written from its callers alone. */
package com.hn.union.ad.sdk.platform;

public class HNAdError {
    private final String message;

    public HNAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
