/*
 * Wraps one ad SDK behind a single eagerly built instance that logs the player in, creates one
 * HNAd per ad slot and gates most shows on percentages fetched as remote custom data. init stores
 * the activity, builds each slot's HNAd before the load calls that need it, and requests the
 * custom data last; that request's success fills the static evnetMap and starts a main-thread loop
 * of timed ads. Each slot's listener keeps shared flags in step (interstitial or reward on screen,
 * banner wanted, time the last ad ended) and forwards events to a per-call listener where one is
 * stored. Each isShow... check and isOpenAd reads one AD_ key from evnetMap and makes a fresh
 * random roll, so until the data arrives, or when a key is missing or not an integer, the check is
 * false and the gated show methods do nothing.
 */
package com.galrarex.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All callers reach this through getInstance, so the flags and listeners below are shared by every
 * caller and are read and written from SDK callbacks and main-looper runnables.
 */
public class BusinessAd {
    private static final int SHOW_INSERT_MSG = 264;
    private static final String TAG = "galrarex";
    /**
     * Built when the class loads, so getInstance never returns null, but the instance has no
     * activity until init runs.
     */
    private static final BusinessAd BUSINESS_AD = new BusinessAd();
    /**
     * Written in this class only by loadEventData, eventId to eventValue; a repeated eventId keeps
     * the last value. Every isShow check, the cooldown and the timed-ad settings read it, and an
     * empty map makes them all fall back to their defaults.
     */
    public static Map<String, String> evnetMap = new HashMap<>();
    /*****************************广告信息***********************************/
    private Activity mActivity;
    /**
     * Set true only by the login success callback; a failed login leaves it false and nothing
     * tries again.
     */
    private boolean bGameLogin = false; //游戏渠道登录状态
    private HNAd interstitialAd;//插屏对象
    private HNAd feedAd;
    private HNAd feedAd2;

    private HNAd bannerAd;
    private HNAd bannerAd2;
    private HNAd rewardVideoAd; //激励视频广告实例对象
    private HNAd rewardVideoExitAd; //退出激励视频广告实例对象
    private HNAd fullVideoAd; //全屏视频广告实例对象
    private HNAd feedIcon;
    private int fullShowAd = 0;
    private int rewardShowAd = 0;
    /**
     * One flag for both banners: setBannerShow, setBannerShow2 and the second banner's onAdShow
     * all overwrite it, and forceBannerShow acts only while it is true.
     */
    private boolean mBannerIsShow = false;
    /**
     * Epoch milliseconds at which the last interstitial, reward or full video was dismissed; 0
     * until then, so the first cooldown check passes.
     */
    private long lastShowTime = 0;
    /**
     * Last visibility asked of the primary feed ad; setFeedShow records and applies it.
     */
    private boolean mFeedIsShow = true;
    /**
     * True from an interstitial's onAdShow to its onAdDismissed; both interstitial show methods
     * refuse while it is set.
     */
    private boolean bShowInsert = false;
    /**
     * True from the reward video's onAdShow to its onAdDismissed, so no interstitial starts over a
     * reward video.
     */
    private boolean ShowingReward = false;

    private BusinessAd() {

    }

    public static BusinessAd getInstance() {
        return BUSINESS_AD;
    }

    /**
     * Must run before any other method: each HNAd is built with mActivity and the load calls below
     * read it. Until the custom data fetched at the end arrives, isOpenAd is false and the gated
     * show methods return at once.
     */
    public void init(Activity act) {
        mActivity = act;
        // Hands the activity to the SDK before login and before any HNAd is created.
        HNCUnionSDK.onMainActivityCreate(mActivity);
        HNCUnionSDK.login(mActivity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Arrives through the SDK callback, so getGameLogin can still return false just
                // after init.
                bGameLogin = true;
            }
            @Override
            public void onFailure(String s) {

            }
        });

        // Builds the feed icon, interstitial, primary feed, primary banner and reward slots;
        // loadBanner2 and loadFreeAd2 are not called here, and showFeedAd2 builds the second feed
        // when it finds none.
        loadFeedIcon();
        loadInsert();
        loadFreeAd();
        loadBanner();
        loadReward();

        // Order matters: loadFullAd and loadRewardExit create the objects that loadFullVideoAd and
        // loadRewardExitVideoAd then preload; swapped, the preload would find null and skip.
        loadFullAd();
        loadRewardExit();
        loadFullVideoAd();
        loadRewardExitVideoAd();
        // Last step: on success this fills evnetMap, reads AD_4 and starts the timed ad loop.
        loadEventData();
    }

    public boolean getGameLogin() {
        return bGameLogin;
    }

    /**
     * Starts the interstitial cooldown; the dismiss callbacks of the interstitial, reward and full
     * video slots call it, so any of them delays the next plain interstitial.
     */
    public void setShowInsert() {
        lastShowTime = new Date().getTime();
    }

    /**
     * True once more than AD_6 seconds have passed since the last setShowInsert. Example: AD_6 =
     * 30 gives coolTime 30000 ms; an ad dismissed 20 s ago gives 20000 > 30000, false. With AD_6
     * missing the cool time is 0, so any positive gap passes.
     */
    public boolean isCanPlayInsert() {
        long currentTime = new Date().getTime();
        long coolTime = getTimingCoolTime() * 1000;
        return currentTime-lastShowTime > coolTime;
    }

    /**
     * Builds a fresh feed-type HNAd on each call, replacing any earlier one, where the other load
     * methods keep an existing object. Only dismissal does anything: it schedules showFeedIcon 45
     * s later on the main looper, so once shown the icon returns after each dismissal.
     */
    public void loadFeedIcon() {
        feedIcon = new HNAd(mActivity, new IHNAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdFailed(HNAdError e) {

            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "call FeedIcon onAdDismissed");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFeedIcon();
                    }
                }, 45000);
            }

            @Override
            public void onAdReward() {

            }
        }, HNAdType.FEED);
    }


    /**
     * Creates the full video HNAd once; a second call keeps the existing one. Its listener
     * forwards every event to mFullListener, which showFullVideoAd2 sets and showFullVideoAd
     * clears.
     */
    public void loadFullAd() {
        if (fullVideoAd == null) {
            fullVideoAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                    // Any full video shown, timed or not, resets the timed interstitial count;
                    // with AD_4 = 2 the timed order becomes interstitial, interstitial, full
                    // video, then the same again.
                    showTimingInsertAdCount = 0;
                    if( mFullListener != null ) {
                        mFullListener.onAdShow();
                    }
                }

                @Override
                public void onAdFailed(HNAdError e) {
                    Log.i(TAG, "fullVideo onAdFailed: "+e.toString());
                    if( mFullListener != null ) {
                        mFullListener.onAdFailed(e);
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                    if( mFullListener != null ) {
                        mFullListener.onAdReady();
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                    if( mFullListener != null ) {
                        mFullListener.onAdClick();
                    }
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    // Reloads right after dismissal so the next show can find the ad ready.
                    if (fullVideoAd != null)   {
                        fullVideoAd.loadAd("1000005063");
                    }
                    // Starts the interstitial cooldown from the end of this video, not its start.
                    setShowInsert();
                    // Forwarded after the reload and the cooldown, so the timed loop's
                    // onAdDismissed, which re-arms its timer, runs with lastShowTime already
                    // updated.
                    if( mFullListener != null ) {
                        mFullListener.onAdDismissed();
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    if( mFullListener != null ) {
                        mFullListener.onAdReward();
                    }
                }
            }, HNAdType.FULLVIDEO);
        }
    }


    /**
     * Stored by showFullVideoAd2 and cleared by showFullVideoAd, so a plain show's callbacks reach
     * no earlier caller.
     */
    private IHNAdListener mFullListener;
    /**
     * Preloads the full video; does nothing unless loadFullAd has already created the object.
     */
    public void loadFullVideoAd() {
        if (fullVideoAd != null)    {
            Log.i(TAG,"加载全屏视频广告---->");
            fullVideoAd.loadAd("1000005063");
        }
    }

    /**
     * Plays the full video only if the AD_10 roll passes and the ad is ready; when not ready it
     * only starts a reload, and the caller is not told which case happened.
     */
    public void showFullVideoAd() {
        if (!isOpenAd()) {
            Log.i(TAG,"屏蔽广告...");
            return;
        }
        if (fullVideoAd!=null) {
            if (fullVideoAd.isReady())  {
                Log.i(TAG,"展示全屏视频广告...");
                mFullListener = null;
                fullVideoAd.showAd("1000005063");
            } else  {
                Log.i(TAG,"full video ad is not ready");
                fullVideoAd.loadAd("1000005063");
            }
        }
    }


    /**
     * The listener is stored only when the ad is ready. When it is not ready, the listener is
     * dropped, only a reload is started and false is returned.
     */
    public boolean showFullVideoAd2(IHNAdListener listener) {
        // A refused roll returns false without touching mFullListener, so the previous listener
        // stays in place.
        if (!isOpenAd()) {
            Log.i(TAG,"屏蔽广告...");
            return false;
        }
        if (fullVideoAd!=null) {
            if (fullVideoAd.isReady())  {
                Log.i(TAG,"展示全屏视频广告...");
                // Set before showAd so the listener is in place for every event of this show.
                mFullListener = listener;
                fullVideoAd.showAd("1000005063");
                return true;
            } else  {
                Log.i(TAG,"full video ad is not ready");
                fullVideoAd.loadAd("1000005063");
            }
        }
        return false;
    }


    /**
     * Creates the reward video HNAd once. Show and dismissal update ShowingReward; onAdShow,
     * onAdFailed, onAdDismissed and onAdReward are forwarded to mRewardListener, while onAdReady
     * and onAdClick are only logged.
     */
    public void loadReward() {
        if (rewardVideoAd == null) {
            rewardVideoAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                    if( mRewardListener != null ) {
                        mRewardListener.onAdShow();
                    }
                    // Set after the forward, so the caller's onAdShow still sees ShowingReward
                    // false.
                    ShowingReward = true;
                }

                @Override
                public void onAdFailed(HNAdError e) {
                    Log.i(TAG, "rewardVideo onAdFailed: "+e.toString());
                    if( mRewardListener != null ) {
                        mRewardListener.onAdFailed(e);
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");

                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    // Reload first so the next showRewardVideoAd can find the ad ready.
                    if (rewardVideoAd != null)   {
                        rewardVideoAd.loadAd("1000005068");
                    }
                    if( mRewardListener != null ) {
                        mRewardListener.onAdDismissed();
                    }
                    // The cooldown and the reward flag are updated after the caller's
                    // onAdDismissed, so inside that callback ShowingReward is still true and an
                    // interstitial asked for there is refused.
                    setShowInsert();
                    ShowingReward = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    if( mRewardListener != null ) {
                        mRewardListener.onAdReward();
                    }
                }
            }, HNAdType.REWARDVIDEO);
        }
    }
    /**
     * Preloads the reward video; init builds the object but does not call this, so its first load
     * comes from here or from a not-ready show.
     */
    public void loadRewardVideoAd() {
        if (rewardVideoAd != null)    {
            Log.i(TAG,"加载激励视频广告---->");
            rewardVideoAd.loadAd("1000005068");
        }
    }

    /**
     * Never cleared; each showRewardVideoAd replaces it, and it keeps receiving the slot's events
     * until the next call.
     */
    private IHNAdListener mRewardListener;
    /**
     * Not gated by isOpenAd, so reward videos can play before custom data arrives or when AD_10
     * would roll false. Both feed ads are hidden and dropped first, and the next showFeedAd or
     * showFeedAd2 builds a new one.
     */
    public void showRewardVideoAd(IHNAdListener listener) {
        hideFreeAd();
        hideFreeAd2();
        if (rewardVideoAd!=null) {
            if (rewardVideoAd.isReady())  {
                Log.i(TAG,"展示激励视频广告...");
                rewardVideoAd.showAd("1000005068");
            } else  {
                Log.i(TAG,"reward video ad is not ready");
                rewardVideoAd.loadAd("1000005068");
            }
            // Stored after showAd or loadAd returns, in the not-ready case too, so the caller gets
            // the reload's onAdFailed; an event delivered during the showAd call itself would
            // still reach the previous listener.
            mRewardListener = listener;
        }
    }

    /**
     * Creates the second reward slot once; its listener only logs, so no caller learns of its
     * reward, dismissal or failure.
     */
    public void loadRewardExit() {
        if (rewardVideoExitAd == null) {
            rewardVideoExitAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideoExit onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError e) {
                    Log.i(TAG, "rewardVideoExit onAdFailed: "+e.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideoExit onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideoExit onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideoExit onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideoExit onAdReward");
                }
            }, HNAdType.REWARDVIDEO);
        }
    }

    /**
     * Preloads the second reward slot with its own placement; needs loadRewardExit to have run
     * first.
     */
    public void loadRewardExitVideoAd() {
        if (rewardVideoExitAd != null)    {
            Log.i(TAG,"加载激励视频广告---->");
            rewardVideoExitAd.loadAd("1000005072");
        }
    }

    /**
     * Not gated by isOpenAd or by any flag; when the ad is not ready only a reload starts.
     */
    public void showRewardExitVideoAd() {
        if (rewardVideoExitAd!=null) {
            if (rewardVideoExitAd.isReady())  {
                Log.i(TAG,"展示退弹激励视频广告...");
                rewardVideoExitAd.showAd("1000005072");
            } else  {
                Log.i(TAG,"reward video ad is not ready");
                rewardVideoExitAd.loadAd("1000005072");
            }
        }
    }

 /*************************插屏广告*****************************/
    public void loadInsert() {
        // Creates the interstitial once. The placement comes from each show call, so this object
        // serves both the plain and the timed interstitials, and bShowInsert and mInsertListener
        // are shared between them.
        if (interstitialAd == null){
            interstitialAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                    bShowInsert = true;
                    if( mInsertListener != null ) {
                        mInsertListener.onAdShow();
                    }
                }

                @Override
                public void onAdFailed(HNAdError e) {
                    Log.i(TAG, "interstitial onAdFailed: "+e.toString());
                    if( mInsertListener != null ) {
                        mInsertListener.onAdFailed(e);
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    // Cleared before the forward, while setShowInsert runs after it, so inside the
                    // caller's onAdDismissed the cooldown still measures from the previous
                    // dismissal.
                    bShowInsert = false;
                    if( mInsertListener != null ) {
                        mInsertListener.onAdDismissed();
                    }
                    setShowInsert();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            },HNAdType.INTERSTITIAL);
        }
    }

    /**
     * Creates the primary banner once. Readiness makes it visible through setBannerShow(true); a
     * failure retries showBannerAd after 5 s and a dismissal after 30 s, both on the main looper.
     * Because showBannerAd rolls isOpenAd, a refused roll ends this retry chain until something
     * calls showBannerAd again.
     */
    public void loadBanner() {
        if (bannerAd == null) {
            bannerAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError e) {
                    Log.i(TAG, "banner onAdFailed: "+e.toString());
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BusinessAd.getInstance().showBannerAd();
                        }
                    }, 5000);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Also sets mBannerIsShow, so a banner that finishes loading after
                    // setBannerShow(false) is shown anyway.
                    setBannerShow(true);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BusinessAd.getInstance().showBannerAd();
                        }
                    }, 30000);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }
    }

    /**
     * Creates the second banner once; init does not build it. Showing it hides the primary banner
     * and sets mBannerIsShow false; a dismissal tries showBannerAd2 again after 30 s.
     */
    public void loadBanner2() {
        if (bannerAd2 == null) {
            bannerAd2 = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner2 onAdShow");
                    // Because mBannerIsShow is shared, forceBannerShow stops restoring the primary
                    // banner once this one has appeared.
                    setBannerShow(false);
                }
                @Override
                public void onAdFailed(HNAdError e) {
                    Log.i(TAG, "banner onAdFailed: "+e.toString());
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                }
                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }
                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BusinessAd.getInstance().showBannerAd2();
                        }
                    }, 30000);
                }
                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }
    }

    /**
     * Creates the primary feed ad if none exists. onAdReady makes it visible through
     * setFeedShow(true); dismissal hides it and drops the object so the next showFeedAd builds a
     * new one.
     */
    public void loadFreeAd() {
        if (feedAd == null) {
            feedAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError e) {
                    Log.i(TAG, "feed onAdFailed: "+e.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    // Overrides any earlier setFeedShow(false) as soon as an ad loads.
                    setFeedShow(true);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    if (feedAd != null) {
                        feedAd.setVisibility(false);
                    }
                    // Nulled so showFeedAd rebuilds rather than reusing a dismissed object.
                    feedAd = null;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * Same as loadFreeAd for the second feed slot, except that onAdReady makes it visible directly
     * and no flag records the wish.
     */
    public void loadFreeAd2() {
        if (feedAd2 == null) {
            feedAd2 = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError e) {
                    Log.i(TAG, "feed onAdFailed: "+e.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    feedAd2.setVisibility(true);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    if (feedAd2 != null) {
                        feedAd2.setVisibility(false);
                    }
                    feedAd2 = null;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * Gated by isOpenAd; does nothing unless loadBanner2 has built bannerAd2.
     */
    public void showBannerAd2() {
        if (!isOpenAd()) {
            Log.i(TAG,"屏蔽广告...");
            return;
        }
        Log.i(TAG,"showBannerAd2");
        if (bannerAd2 != null) {
            Log.i(TAG,"展示banner2---->");
            bannerAd2.showAd("");
        }
    }

    /**
     * Writes the shared mBannerIsShow; unlike setBannerShow, a banner that is not ready is left
     * alone rather than asked to show.
     */
    public void setBannerShow2(boolean bShow) {
        mBannerIsShow = bShow;
        if (bannerAd2 != null) {
            Log.i(TAG,"设置banner2广告Visibility：" + bShow);
            if (bShow) {
                if (bannerAd2.isReady()) {
                    bannerAd2.setVisibility(true);
                }
            } else {
                bannerAd2.setVisibility(false);
            }
        }
    }

    /**
     * Asks the SDK to show the primary banner; visibility then follows from onAdReady. Also the
     * retry target of the banner's failure and dismissal callbacks.
     */
    public void showBannerAd() {
        if (!isOpenAd()) {
            Log.i(TAG,"showBannerAd 屏蔽广告...");
            return;
        }
        Log.i(TAG,"showBannerAd");
        if (bannerAd != null) {
            Log.i(TAG,"展示banner---->");
            bannerAd.showAd("1000005065");
        }
    }

    /**
     * Records the wish even when no feed ad exists; loadFreeAd's onAdReady later overrides it with
     * true.
     */
    public void setFeedShow(boolean bShow) {
        mFeedIsShow = bShow;
        if (feedAd != null) {
            Log.i(TAG,"设置feed广告Visibility：" + bShow);
            feedAd.setVisibility(mFeedIsShow);
        }
    }

    /**
     * Restores the primary banner only while mBannerIsShow is true, without an isOpenAd roll when
     * the ad is ready. Requires loadBanner to have run, as bannerAd is dereferenced directly.
     */
    public void forceBannerShow() {
        if (!mBannerIsShow) return;
        if (bannerAd.isReady()) {
            bannerAd.setVisibility(true);
        } else {
            showBannerAd();
        }
    }

    /**
     * Showing a ready banner only toggles visibility; a banner that is not ready gets
     * showBannerAd, whose onAdReady calls back here with true and then finds it ready. Hiding
     * never unloads the ad.
     */
    public void setBannerShow(boolean bShow) {
        mBannerIsShow = bShow;
        if (bannerAd != null) {
            Log.i(TAG,"设置banner广告Visibility：" + bShow);
            if (mBannerIsShow) {
                if (bannerAd.isReady()) {
                    bannerAd.setVisibility(true);
                } else {
                    showBannerAd();
                }
            } else {
                bannerAd.setVisibility(false);
            }
        }
    }

    /**
     * Receives only onAdShow, onAdFailed and onAdDismissed from the interstitial slot; set by
     * showInterstitialAd2 and cleared by showInterstitialAd.
     */
    private IHNAdListener mInsertListener;
    /**
     * Checks run in order: AD_10 roll, AD_6 cooldown, an interstitial already up, a reward video
     * up. Any refusal returns silently; otherwise the show is asked for whether or not the ad is
     * ready, and no reload starts here.
     */
    public void showInterstitialAd(String posId) {
        if (!isOpenAd()) {
            Log.i(TAG,"屏蔽广告...");
            return;
        }
        if (!isCanPlayInsert()) {
            Log.i(TAG,"插屏间隔过短...");
            return;
        }
        if (bShowInsert) {
            Log.i(TAG,"插屏展示中---->");
            return;
        }
        if (ShowingReward) {
            Log.i(TAG,"激励展示中---->");
            return;
        }
        if (interstitialAd!=null) {
            Log.i(TAG,"展示插屏---->");
            mInsertListener = null;
            interstitialAd.showAd(posId);
        }
    }

    /**
     * Unlike showInterstitialAd, this skips the AD_6 cooldown check, so timed interstitials ignore
     * the gap since the last ad. The listener is replaced just before the show, and a later plain
     * showInterstitialAd clears it. Returns false when a check refuses the show.
     */
    public boolean showInterstitialAd2(String posId, IHNAdListener listener) {
        if (!isOpenAd()) {
            Log.i(TAG,"屏蔽广告...");
            return false;
        }
        if (bShowInsert) {
            Log.i(TAG,"插屏展示中---->");
            return false;
        }
        if (ShowingReward) {
            Log.i(TAG,"激励展示中---->");
            return false;
        }

        // Set before the null check, so even with no interstitial object the new listener replaces
        // the old one while false is returned.
        mInsertListener = listener;
        if (interstitialAd!=null) {
            Log.i(TAG,"展示插屏---->");
            interstitialAd.showAd(posId);
        }
        // True whenever the object exists, ready or not, so the timed loop then waits for
        // onAdDismissed to re-arm.
        return interstitialAd != null;
    }


    /**
     * Logs before the isOpenAd roll, so the log line appears even for a refused show. With no feed
     * object, loadFreeAd builds one and showAd is called on it at once.
     */
    public void showFeedAd(String posId) {
        Log.i(TAG,"展示feed广告---->");
        if (!isOpenAd()) {
            Log.i(TAG,"屏蔽广告...");
            return;
        }
        if (feedAd!=null) {
            feedAd.showAd(posId);
        } else {
            loadFreeAd();
            feedAd.showAd(posId);
        }
    }

    /**
     * Hides and drops the feed object; a later showFeedAd builds a new one through loadFreeAd.
     * With no object it only logs and leaves the field null.
     */
    public void hideFreeAd() {
        Log.i(TAG,"隐藏free ad---->");
        if (feedAd != null) {
            feedAd.setVisibility(false);
        }
        feedAd = null;
    }

    /**
     * Same as showFeedAd for the second feed slot, building it through loadFreeAd2 when absent.
     */
    public void showFeedAd2(String posId) {
        Log.i(TAG,"展示feed2广告---->");
        if (!isOpenAd()) {
            Log.i(TAG,"屏蔽广告...");
            return;
        }
        if (feedAd2!=null) {
            feedAd2.showAd(posId);
        } else {
            loadFreeAd2();
            feedAd2.showAd(posId);
        }
    }

    /**
     * Also called by showRewardVideoAd, so a reward video removes both feed ads.
     */
    public void hideFreeAd2() {
        Log.i(TAG,"隐藏free ad2---->");
        if (feedAd2 != null) {
            feedAd2.setVisibility(false);
        }
        feedAd2 = null;
    }

    /**
     * Requests the remote custom data and copies each customEvents entry into evnetMap. Entries
     * are added and never removed, so a second successful fetch keeps keys the new data lacks.
     */
    public void loadEventData() {
        HNCUnionSDK.requestCustomData(mActivity, new IHNCustomListener() {
            @Override
            public void onSuccess( String jsonString) {
                Log.i(TAG,"拉取配置成功：" + jsonString );
                // A parse error stops the copy at the failing entry; entries copied before it stay
                // in the map.
                try {
                    JSONObject json = new JSONObject( jsonString);
                    JSONArray jsonArray = json.getJSONArray("customEvents");

                    for (int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        String key = jsonData.getString("eventId");
                        String value = jsonData.getString("eventValue");
                        evnetMap.put(key, value);
                    }

                    Log.i(TAG,"eventmap:" + evnetMap );

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even when parsing failed: AD_4 then falls back to 2 and the timed loop uses
                // its 90 s default when AD_3 is absent.
                InitShowTimingInsertAdMaxCount();
                startTimerVideo();
            }

            @Override
            public void onFail(String s) {
                // On failure the map stays as it was, the AD_4 count keeps its field default and
                // the timed loop is not started.
                Log.i(TAG,"Fail" + s);
            }
        });
    }

    /**
     * Reads AD_3 as whole seconds and returns milliseconds; defaultValue is in seconds too and is
     * used when the map is empty or AD_3 is missing or not an integer. Example: AD_3 = 60 gives
     * 60000; no AD_3 with default 90 gives 90000.
     */
    public long getTimingInsertTime(long defaultValue) {
        long ret = defaultValue;
        if (evnetMap.size() > 0) {
            try {
                // requireNonNull turns a missing key into an exception, so it lands in the same
                // catch as a parse failure.
                String time = Objects.requireNonNull(evnetMap.get("AD_3"));
                ret = Integer.parseInt(time);
            } catch (Exception e) {

            }
        }
        return ret*1000;
    }

    /**
     * AD_6 in seconds, or 0 when the map is empty or the key is absent or not an integer, which
     * turns the interstitial cooldown off.
     */
    public int getTimingCoolTime() {
        int ret = 0;
        if (evnetMap.size() > 0) {
            try {
                String time = Objects.requireNonNull(evnetMap.get("AD_6"));
                ret = Integer.parseInt(time);
            } catch (Exception e) {

            }
        }
        return ret;
    }

    /**
     * Rolls against AD_0 as a percentage; false when the map is empty or AD_0 is missing or not an
     * integer. Shares AD_0 with isShowInterAd, but each call rolls afresh, so two calls can
     * disagree.
     */
    public boolean isShowFullAd() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_0") == null) { //没有
                return false;
            } else  {
                try {
                    Integer ratio = Integer.parseInt(evnetMap.get("AD_0"));
                    return randomRate(ratio);
                } catch (Exception e) {

                }
                return false;
            }
        }
        return false;
    }

    /**
     * Same key and rule as isShowFullAd, with its own roll.
     */
    public boolean isShowInterAd() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_0") == null) { //没有
                return false;
            } else  {
                try {
                    Integer ratio = Integer.parseInt(evnetMap.get("AD_0"));
                    return randomRate(ratio);
                } catch (Exception e) {

                }
                return false;
            }
        }
        return false;
    }

    /**
     * Rolls AD_1, the same key as isShowTingingAd.
     */
    public boolean isShowInter2Ad() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_1") == null) { //没有
                return false;
            } else  {
                try {
                    Integer ratio = Integer.parseInt(evnetMap.get("AD_1"));
                    return randomRate(ratio);
                } catch (Exception e) {

                }
                return false;
            }
        }
        return false;
    }

    /**
     * Rolls AD_2 with the same rules as the other checks.
     */
    public boolean isShowInter3Ad() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_2") == null) { //没有
                return false;
            } else  {
                try {
                    Integer ratio = Integer.parseInt(evnetMap.get("AD_2"));
                    return randomRate(ratio);
                } catch (Exception e) {

                }
                return false;
            }
        }
        return false;
    }

    /**
     * Rolls AD_1 for the Timer-driven showTimingInsertAd; the Handler loop in startTimerVideo does
     * not call it.
     */
    public boolean isShowTingingAd() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_1") == null) { //没有
                return false;
            } else  {
                try {
                    Integer ratio = Integer.parseInt(evnetMap.get("AD_1"));
                    return randomRate(ratio);
                } catch (Exception e) {

                }
                return false;
            }
        }
        return false;
    }

    /**
     * Rolls AD_5 with the same rules as the other checks.
     */
    public boolean isShowBackInter3Ad() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_5") == null) { //没有
                return false;
            } else  {
                try {
                    Integer ratio = Integer.parseInt(evnetMap.get("AD_5"));
                    return randomRate(ratio);
                } catch (Exception e) {

                }
                return false;
            }
        }
        return false;
    }

    /**
     * Rolls AD_7 with the same rules as the other checks.
     */
    public boolean isShowFeedAd() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_7") == null) { //没有
                return false;
            } else  {
                try {
                    Integer ratio = Integer.parseInt(evnetMap.get("AD_7"));
                    return randomRate(ratio);
                } catch (Exception e) {

                }
                return false;
            }
        }
        return false;
    }

    /**
     * Rolls AD_8 with the same rules as the other checks.
     */
    public boolean isShowFeedIconAd() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_8") == null) { //没有
                return false;
            } else  {
                try {
                    Integer ratio = Integer.parseInt(evnetMap.get("AD_8"));
                    return randomRate(ratio);
                } catch (Exception e) {

                }
                return false;
            }
        }
        return false;
    }

    /**
     * Not gated by isOpenAd; after the icon's first dismissal its listener calls this again 45 s
     * after each dismissal.
     */
    public void showFeedIcon() {
        if (feedIcon != null) {
            feedIcon.showAd("1000005067");
        }
    }

    /**
     * Rolls AD_9, the same key as isShowBackRewardAd.
     */
    public boolean isShowBackFullAd() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_9") == null) { //没有
                return false;
            } else  {
                try {
                    Integer ratio = Integer.parseInt(evnetMap.get("AD_9"));
                    return randomRate(ratio);
                } catch (Exception e) {

                }
                return false;
            }
        }
        return false;
    }

    /**
     * Same key AD_9 as isShowBackFullAd, with its own roll.
     */
    public boolean isShowBackRewardAd() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_9") == null) { //没有
                return false;
            } else  {
                try {
                    Integer ratio = Integer.parseInt(evnetMap.get("AD_9"));
                    return randomRate(ratio);
                } catch (Exception e) {

                }
                return false;
            }
        }
        return false;
    }

    /**
     * Gate for most show methods, rolled again on every call: AD_10 = 100 lets every gated show
     * through, 0 blocks them all, and 50 passes about half, so a banner can show and the next
     * interstitial be refused in the same session.
     */
    public boolean isOpenAd() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_10") == null) { //没有
                return false;
            } else  {
                try {
                    Integer ratio = Integer.parseInt(evnetMap.get("AD_10"));
                    return randomRate(ratio);
                } catch (Exception e) {

                }
                return false;
            }
        }
        return false;
    }

    /**
     * nextInt(100) yields 0 to 99, so ratio acts as a percentage: 30 passes for 30 of the 100
     * values, 0 or less never passes and 100 or more always passes.
     */
    private boolean randomRate(Integer ratio) {
        return new Random().nextInt(100) < ratio;
    }


    /**
     * A java.util.Timer runs its tasks on its own background thread rather than the main looper,
     * unlike the Handler loop below.
     */
    private Timer timer = new Timer();
    /**
     * Schedules showTimingInsertAd at a fixed delay: the first run after one interval, then once
     * per interval for as long as the Timer lives.
     */
    private void StartTimerInsert() {
        long timeinterval = getInstance().getTimingInsertTime(90000);
        Log.d(TAG, "InterCD: "+timeinterval);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                showTimingInsertAd();
            }
        };
        timer.schedule(timerTask, timeinterval, timeinterval);
    }

    /**
     * Number of timed interstitials allowed before a full video; set from AD_4, and 2 when the key
     * is absent or not an integer. A value of 0 or less sends every timed tick to the full video.
     */
    int showTimingInsertAdMaxCount = 2;
    /**
     * Counts timed interstitials that actually appeared; only their onAdShow raises it and any
     * full video's onAdShow resets it to 0.
     */
    int showTimingInsertAdCount = 0;
    /**
     * Called once the custom data arrives and before the timed loop starts, so the first tick
     * already uses AD_4.
     */
    private void InitShowTimingInsertAdMaxCount() {
        try {
            showTimingInsertAdMaxCount = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_4")));
        } catch (Exception e) {
            showTimingInsertAdMaxCount = 2;
        }
    }
    /**
     * One Timer tick: the AD_1 roll decides whether anything happens, then the count picks an
     * interstitial or the full video. Nothing is re-armed here, since the Timer repeats on its
     * own.
     */
    public void showTimingInsertAd() {
        Log.i(TAG,"触发定时插屏/全屏");
        if (!getInstance().isShowTingingAd()) {
            return;
        }
        if (showTimingInsertAdMaxCount > 0) {
            if (showTimingInsertAdCount < showTimingInsertAdMaxCount) {
                //展示插屏
                getInstance().showInterstitialAd2("1000005070", new IHNAdListener() {
                    @Override
                    public void onAdShow() {
                        // Counted only when the ad really appears, so a refused or failed show
                        // does not use up the allowance.
                        showTimingInsertAdCount++;
                    }
                    @Override
                    public void onAdFailed(HNAdError e) {

                    }
                    @Override
                    public void onAdClick() {

                    }
                    @Override
                    public void onAdDismissed() {

                    }
                    @Override
                    public void onAdReward() {

                    }
                    @Override
                    public void onAdReady() {

                    }
                });
            } else {
                getInstance().showFullVideoAd();
            }
        } else {
            getInstance().showFullVideoAd();
        }
    }


    /**
     * Posted Runnables run directly, because Handler dispatches a message's own callback before
     * consulting this Callback; returning true only marks plain messages as handled.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Timed ad loop. The next timer is armed from an onAdDismissed callback below, or at once when
     * a tick's show is refused.
     */
    private void startTimerVideo() {
        // Milliseconds from AD_3 seconds, 90 s by default; a value of 0 or less means the loop
        // never starts and nothing arms it later.
        long timeinterval = getTimingInsertTime(90);
        if (timeinterval > 0) {
            // The delayed runnable only re-posts the real work, so each tick takes one more pass
            // through the main queue before it runs.
            mHandler.postDelayed(() -> mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "展示定时广告");
                    // With AD_4 = 2, ticks try interstitials until two have appeared; the next
                    // tick tries the full video, whose onAdShow resets the count to 0.
                    if (showTimingInsertAdMaxCount > 0) {
                        if (showTimingInsertAdCount < showTimingInsertAdMaxCount) {
                            //展示插屏
                            Log.d(TAG, "展示定时插屏2广告");
                            // Unlike showTimingInsertAd there is no AD_1 roll here, though
                            // showInterstitialAd2 still rolls AD_10.
                            if (!getInstance().showInterstitialAd2("1000005071", new IHNAdListener() {
                                @Override
                                public void onAdShow() {
                                    showTimingInsertAdCount++;
                                }
                                @Override
                                public void onAdFailed(HNAdError e) {

                                }
                                @Override
                                public void onAdClick() {

                                }
                                @Override
                                public void onAdDismissed() {
                                    // Re-arms from the end of the ad, so the next interval counts
                                    // from dismissal rather than from the tick.
                                    startTimerVideo();
                                }
                                @Override
                                public void onAdReward() {

                                }
                                @Override
                                public void onAdReady() {

                                }
                            })) {
                                // Refused show: re-arm now so the loop waits one more interval and
                                // tries again.
                                startTimerVideo();
                            }
                        } else {
                            Log.d(TAG, "展示定时全屏广告");
                            // showFullVideoAd2 returns false when the roll fails or the ad is not
                            // ready; the not-ready case also starts a reload, which may be ready
                            // by the next tick.
                            if (!getInstance().showFullVideoAd2(new IHNAdListener() {
                                @Override
                                public void onAdShow() {

                                }
                                @Override
                                public void onAdFailed(HNAdError e) {

                                }
                                @Override
                                public void onAdReady() {

                                }
                                @Override
                                public void onAdClick() {

                                }
                                @Override
                                public void onAdDismissed() {
                                    startTimerVideo();
                                }
                                @Override
                                public void onAdReward() {

                                }
                            })) {
                                startTimerVideo();
                            }
                        }
                    } else {
                        // AD_4 of 0 or less: every tick goes to the full video.
                        Log.d(TAG, "展示定时全屏广告");
                        if (!getInstance().showFullVideoAd2(new IHNAdListener() {
                            @Override
                            public void onAdShow() {

                            }
                            @Override
                            public void onAdFailed(HNAdError e) {

                            }
                            @Override
                            public void onAdReady() {

                            }
                            @Override
                            public void onAdClick() {

                            }
                            @Override
                            public void onAdDismissed() {
                                startTimerVideo();
                            }
                            @Override
                            public void onAdReward() {

                            }
                        })) {
                            startTimerVideo();
                        }
                    }
                }
            }), timeinterval);
        }
    }
}
