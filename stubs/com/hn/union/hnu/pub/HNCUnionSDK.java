/* Stand-in for the ad and sign-in SDK, which no registry serves: written from its callers alone. */
package com.hn.union.hnu.pub;

import android.app.Activity;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class HNCUnionSDK {
    private static Activity mainActivity;

    public static void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    /** Every login succeeds as a guest. */
    public static void login(Activity activity, IHNELoginResultListener listener) {
        listener.onSuccess(new UserInfo());
    }

    /**
     * Stands in for the platform's config server: answers with the text of the JSON file named by
     * the system property hn.custom.data.
     */
    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        String path = System.getProperty("hn.custom.data");
        if (path == null) {
            listener.onFail("hn.custom.data is not set");
            return;
        }
        String json;
        try {
            json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            listener.onFail(e.toString());
            return;
        }
        listener.onSuccess(json);
    }
}
