/* Stand-in for the ad and sign-in SDK, which no registry serves: written from its callers alone. */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * One ad slot. BANNER and FEED show as a plain view on the activity, ready while it stands; a tap
 * closes it. The others show as a plain dialog that uses the ad up. Callbacks are posted to the
 * main thread, as a network SDK answers after the call has returned.
 */
public class HNAd {
    private final Activity activity;
    private final IHNAdListener listener;
    private final HNAdType type;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private TextView view;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(String posId) {
        if (posId == null) {
            handler.post(() -> listener.onAdFailed(new HNAdError(type + ": no position id")));
            return;
        }
        ready = true;
        handler.post(listener::onAdReady);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String posId) {
        if (!ready || posId == null) {
            loadAd(posId);
            if (posId == null) {
                return;
            }
        }
        if (type == HNAdType.BANNER || type == HNAdType.FEED) {
            if (view == null) {
                view = label(posId);
                view.setOnClickListener(v -> close());
                activity.addContentView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.setVisibility(View.VISIBLE);
        } else {
            ready = false;
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(label(posId));
            dialog.setOnDismissListener(d -> {
                if (type == HNAdType.REWARDVIDEO) {
                    listener.onAdReward();
                }
                listener.onAdDismissed();
            });
            dialog.show();
        }
        handler.post(listener::onAdShow);
    }

    /** What the ad shows: its type and slot. */
    private TextView label(String posId) {
        TextView label = new TextView(activity);
        label.setText(type + " " + posId);
        return label;
    }

    public void setVisibility(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void close() {
        ((ViewGroup) view.getParent()).removeView(view);
        view = null;
        ready = false;
        handler.post(listener::onAdDismissed);
    }
}
