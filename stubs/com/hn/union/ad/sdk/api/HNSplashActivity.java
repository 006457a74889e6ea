/* Stand-in for the ad and sign-in SDK, which no registry serves: written from its callers alone. */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.os.Bundle;

/** The activity a game's splash extends: HNSplashMgr shows its splash here. */
public class HNSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HNSplashMgr.getInstance().splashActivity = this;
    }
}
