/*
 * Hosts the game's web view and drives all ads, login, payment, event reporting and the quit flow
 * through the union SDK. At startup it fetches a remote JSON config that overrides the AD_n_VALUE
 * percentages. It then builds nine HNAd instances (two banners, four interstitials, two reward
 * videos, one full-screen video, one feed ad), logs in and shows the feed. When the game reports a
 * view becoming active or inactive, onHandleInGame rolls randomSuccessRate against those
 * percentages to pick which ad to show. The static helpers all reach the ads through the static
 * mGameMainActivity, so they only work after onCreate has run. Every lifecycle callback is
 * forwarded first to the SDK and then to each non-null ad.
 */
package com.hn.un.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNEPayResultListener;
import com.hn.union.hnu.spg.intface.IHNQuerySubsResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.intface.IMissingRewardResultListener;
import com.hn.union.hnu.spg.model.EPSubscriptionInfo;
import com.hn.union.hnu.spg.model.PayInfo;
import com.hn.union.hnu.spg.model.PaymentResultInfo;
import com.hn.union.hnu.spg.model.UserInfo;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameMainActivity extends GameWebActivity {

    private static final String TAG = GameMainActivity.class.getSimpleName();
    /**
     * Set in onCreate before any ad or SDK work; every static helper dereferences it without a
     * null check, so none of them may be called before onCreate.
     */
    public static GameMainActivity mGameMainActivity;
    /**
     * Time in ms of the last showRewardVideoAd call that was not rejected as too soon; 0 means no
     * call yet, so the first call is never treated as too soon.
     */
    private static long mRewardVideoTime = 0;
    /**
     * Same 3-second debounce timestamp as mRewardVideoTime, but for showRewardVideoAd2.
     */
    private static long mRewardVideoTime2 =  0;
    /**
     * Debounce timestamp for showFullVideoAd, with the same 0-means-never rule.
     */
    private static long mFullVideoTime = 0;

    /**
     * Banner used on StartView; its wanted visibility is kept in mBannerIsShow.
     */
    private HNAd bannerAd;
    /**
     * Banner used in the mini-game views and the fail and exit views, driven by setBannerShow2.
     */
    private HNAd bannerAd2;
    /**
     * All four interstitials share the isShowInter flag, so while any one of them is on screen
     * every showInterstitialAd* call returns early.
     */
    private HNAd interstitialAd, interstitialAd2, interstitialAd3, interstitialAd4;
    /**
     * Reward video whose outcome is passed to onRewarded when it is dismissed.
     */
    private HNAd rewardVideoAd;
    /**
     * Reward video shown on back press; its dismissal always leads into exitGame.
     */
    private HNAd rewardVideoAdExit;
    private HNAd fullVideoAd;

    /**
     * Feed ad shown at startup and shown again 45 s after each failure or dismissal through
     * SHOW_ICON_TAG.
     */
    private HNAd feedAdIcon;

    /**
     * Last visibility asked for through setBannerShow. onAdReady re-applies it, so a banner that
     * finishes loading after a hide request stays hidden.
     */
    private boolean mBannerIsShow;
    /**
     * Last visibility asked for through setFeedShow, re-applied by the feed listener's onAdReady.
     */
    private boolean mFeedIsShow;
    /**
     * Last visibility asked for through setBannerShow2, re-applied by the second banner's
     * onAdReady.
     */
    private boolean mBannerIsShow2;

    /**
     * These and the other AD_n_VALUE fields are percentages fed to randomSuccessRate. Any value of
     * 0 or less, or above 100, turns the matching ad roll off entirely.
     */
    public static int AD_5_VALUE = 10;
    public static int AD_9_VALUE = 10;
    /**
     * Percent chance, on each in-game timer tick, that interstitial 3 is shown.
     */
    private static int AD_6_VALUE = 10;
    /**
     * Multiplied by 1000 to give the delay of each in-game tick in ms; the default 90 gives 90 000
     * ms.
     */
    private static int AD_7_VALUE = 90;//游戏内插屏轮询间隔（秒）
    /**
     * True only while one of the listed mini-game views is active; the handler checks it on each
     * tick to decide whether to keep the timer chain alive.
     */
    private static boolean inGame = false;

    /**
     * Message codes handled by mHandler: IN_GAME_TAG drives the periodic in-game interstitial,
     * SHOW_ICON_TAG re-shows the feed ad.
     */
    private static final int IN_GAME_TAG = 1000;
    private static final int SHOW_ICON_TAG = 1001;
    /**
     * Keys read from each object in the config's customEvents array.
     */
    private static final String EVENT_SWITCH = "eventSwitch";
    private static final String EVENT_ID = "eventId";
    private static final String EVENT_VALUE = "eventValue";

    /**
     * Each AD_n constant is matched against an entry's eventId. AD_0_VALUE is the chance that the
     * fail, end and rank views show the full-screen video instead of interstitial 1.
     */
    private final String AD_0 = "AD_0";
    private int AD_0_VALUE = 10;

    private final String AD_1 = "AD_1";
    /**
     * Chance of interstitial 2 when InfoView, SkinView or TalentView becomes active.
     */
    private int AD_1_VALUE = 10;

    private final String AD_2 = "AD_2";
    /**
     * Chance of interstitial 2 when UpgradeView, GoldView or EnergyView becomes active.
     */
    private int AD_2_VALUE = 10;

    private final String AD_3= "AD_3";
    /**
     * Chance of interstitial 2 when SkinTrialView or UnlockAvatarView becomes active.
     */
    private int AD_3_VALUE = 10;

    private final String AD_4 = "AD_4";
    /**
     * Chance of interstitial 2 when SelectGameView, GameRewardView or ChallengeView becomes
     * active.
     */
    private int AD_4_VALUE = 10;

    private final String AD_5 = "AD_5";

    private final String AD_6 = "AD_6";

    private final String AD_7 = "AD_7";

    private final String AD_8 = "AD_8";
    /**
     * Chance of interstitial 3 each time StartView becomes active.
     */
    private int AD_8_VALUE = 10;

    private final String AD_9 = "AD_9";
    private final String AD_10 = "AD_10";
    /**
     * Chance that exitGame shows the full-screen video before opening the SDK quit dialog.
     */
    private int AD_10_VALUE = 5;
    private final String AD_11 = "AD_11";
    /**
     * Chance that a back press tries the exit reward video instead of going straight to exitGame.
     */
    private int AD_11_VALUE = 5;

    //------------------------------------------------init-start------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base web activity is set up first, before any SDK or ad work is attached to this
        // instance.
        super.onCreate(savedInstanceState);

        // Assigned before anything else because the ad listeners, the handler and setFeedShow at
        // the end of onCreate all go through this static reference.
        mGameMainActivity = this;
        HNCUnionSDK.onMainActivityCreate(this);

        // The request is asynchronous. Until onSuccess runs, every AD_n_VALUE keeps its default,
        // so views shown before the reply use the defaults.
        requestCustomData(this, new IHNCustomListener() {
            @Override
            public void onSuccess(String s) {
                //游戏客户端需要自定义解析服务器下发的json字符串
                Log.i(TAG, "custom data str : " + s);
                // An empty or null reply leaves all defaults in place.
                if(TextUtils.isEmpty(s)){
                    return;
                }
                //解析json并更新
                try {
                    // Expected shape, for example
                    // {"customEvents":[{"eventSwitch":true,"eventId":"AD_4","eventValue":"30"}]},
                    // which sets AD_4_VALUE to 30. Ids that match no AD_n constant are ignored.
                    JSONObject jObject = new JSONObject(s);
                    JSONArray jsonArray = jObject.optJSONArray("customEvents");
                    if (jsonArray != null) {
                        // Entries are applied in array order, so when an id appears twice the
                        // later entry wins.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // optBoolean returns false when the key is missing, so an entry with
                            // no switch changes nothing.
                            boolean eventSwitch = object.optBoolean(EVENT_SWITCH);
                            String eventId = object.optString(EVENT_ID);
                            switch (eventId) {
                                case AD_0:
                                    // The fallback for optString is the current value as text, so
                                    // a missing eventValue leaves the field unchanged. Non-numeric
                                    // text throws NumberFormatException, which the catch below
                                    // handles.
                                    if(eventSwitch)
                                        AD_0_VALUE = Integer.parseInt(
                                                object.optString(EVENT_VALUE, String.valueOf(AD_0_VALUE)));
                                    break;
                                case AD_1:
                                    if(eventSwitch){
                                        AD_1_VALUE = Integer.parseInt(
                                                object.optString(EVENT_VALUE, String.valueOf(AD_1_VALUE)));
                                    }
                                    break;
                                case AD_2:
                                    if(eventSwitch){
                                        AD_2_VALUE = Integer.parseInt(
                                                object.optString(EVENT_VALUE, String.valueOf(AD_2_VALUE)));
                                    }
                                    break;
                                case AD_3:
                                    if(eventSwitch)
                                        AD_3_VALUE = Integer.parseInt(
                                                object.optString(EVENT_VALUE, String.valueOf(AD_3_VALUE)));
                                    break;
                                case AD_4:
                                    if(eventSwitch)
                                        AD_4_VALUE = Integer.parseInt(
                                                object.optString(EVENT_VALUE, String.valueOf(AD_4_VALUE)));
                                    break;
                                case AD_5:
                                    if(eventSwitch)
                                        AD_5_VALUE = Integer.parseInt(
                                                object.optString(EVENT_VALUE, String.valueOf(AD_5_VALUE)));
                                    break;
                                case AD_6:
                                    if(eventSwitch)
                                        AD_6_VALUE = Integer.parseInt(
                                                object.optString(EVENT_VALUE, String.valueOf(AD_6_VALUE)));
                                    break;
                                case AD_7:
                                    if(eventSwitch)
                                        AD_7_VALUE = Integer.parseInt(
                                                object.optString(EVENT_VALUE, String.valueOf(AD_7_VALUE)));
                                    // Runs whether or not the switch was on. It keeps the tick
                                    // delay positive, because a value of 0 or less would re-post
                                    // IN_GAME_TAG with no delay on every tick.
                                    if (AD_7_VALUE <= 0) {
                                        AD_7_VALUE = 90;
                                    }
                                    break;
                                case AD_8:
                                    if(eventSwitch)
                                        AD_8_VALUE = Integer.parseInt(
                                                object.optString(EVENT_VALUE, String.valueOf(AD_8_VALUE)));
                                    break;
                                case AD_9:
                                    if(eventSwitch)
                                        AD_9_VALUE = Integer.parseInt(
                                                object.optString(EVENT_VALUE, String.valueOf(AD_9_VALUE)));
                                    break;
                                case AD_10:
                                    if(eventSwitch)
                                        AD_10_VALUE = Integer.parseInt(
                                                object.optString(EVENT_VALUE, String.valueOf(AD_10_VALUE)));
                                    break;
                                case AD_11:
                                    if(eventSwitch)
                                        AD_11_VALUE = Integer.parseInt(
                                                object.optString(EVENT_VALUE, String.valueOf(AD_11_VALUE)));
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // The first bad entry ends the loop. Values set by earlier entries stay, and
                    // later entries are skipped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String s) {
                // On failure every percentage keeps its default.
                Log.i(TAG, s);
            }
        });
        // Ads must exist before setFeedShow runs. Otherwise setFeedShow only records the flag and
        // feedAdIcon stays null.
        initAd();
        login();
        // At this point the feed ad is not loaded yet, so this goes through loadFeedAd. Its
        // listener's onAdReady then applies mFeedIsShow.
        setFeedShow(true);
    }

    /**
     * Draws a whole number from 1 to 100 with equal chance and succeeds when it is no greater than
     * successRate, giving a successRate percent chance. For 30, a draw of 0.25 becomes 26 and
     * succeeds, while 0.42 becomes 43 and fails. A rate of 100 always succeeds; 0 or less, or
     * above 101, always fails.
     */
    static boolean randomSuccessRate(int successRate) {
        if (successRate <= 0 || successRate > 100)
            return false;
        int result = (int) (Math.random() * 100 + 1);
        Ut.logD("传入的成功概率是：" + successRate + ", 算是的结果为：" + result);
        return successRate >= result;
    }

    /**
     * 请求自定义数据
     *
     * @param activity 父类Activity
     * @param listener 返回监听
     */
    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        // Passes straight through to the SDK, which delivers the config text to the listener.
        HNCUnionSDK.requestCustomData(activity, listener);
    }

    /**
     * Each ad is built only when its field is null, so a second call keeps the existing instances.
     * Interstitials, reward videos and the full video start loading here; banners and the feed
     * start only when their show methods call showAd.
     */
    public void initAd() {
        if (bannerAd == null) {
            this.bannerAd = new HNAd(this, new IHNAdListener() {
                // Counts failures for this banner. After six failures no more retries are
                // scheduled from onAdFailed, because the counter is never reset; click and dismiss
                // still schedule re-shows.
                private int reload = 0;

                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdErrorCode) {
                    Log.i(TAG, "banner onAdFailed: " + hnAdErrorCode.toString());
                    if (reload < 6) {
                        reload++;
                        // Retries after 15 s. setBannerShow(true) also sets mBannerIsShow to true,
                        // whatever the view state is when the retry fires.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setBannerShow(true);
                            }
                        },15000);
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Loading finished, so apply whatever visibility was last requested, which may
                    // be hidden.
                    setBannerShow(mBannerIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                    // After a click the banner is asked to show again after 15 s.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setBannerShow(true);
                        }
                    },15000);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    // The wanted state is cleared first, then a re-show is requested after 15 s.
                    mBannerIsShow = false;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setBannerShow(true);
                        }
                    },15000);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }

        if (bannerAd2 == null) {
            // Same retry, click and dismiss pattern as the first banner, routed through
            // setBannerShow2 and mBannerIsShow2.
            this.bannerAd2 = new HNAd(this, new IHNAdListener() {
                private int reload = 0;

                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdErrorCode) {
                    Log.i(TAG, "banner onAdFailed: " + hnAdErrorCode.toString());
                    if (reload < 6) {
                        reload++;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setBannerShow2(true);
                            }
                        },15000);
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    setBannerShow2(mBannerIsShow2);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setBannerShow2(true);
                        }
                    },15000);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    mBannerIsShow2 = false;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setBannerShow2(true);
                        }
                    },15000);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }

        if (interstitialAd == null) {
            // onAdShow sets the shared isShowInter flag to block all interstitial show calls;
            // onAdFailed and onAdDismissed clear it.
            this.interstitialAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                    isShowInter = true;
                }

                @Override
                public void onAdFailed(HNAdError hnAdErrorCode) {
                    Log.i(TAG, "interstitial onAdFailed: " + hnAdErrorCode.toString());
                    isShowInter = false;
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
                    isShowInter = false;
                    // Reloading on dismissal means the next showInterstitialAd finds a ready ad
                    // instead of only starting a load.
                    if (interstitialAd != null) {
                        interstitialAd.loadAd("1000003778");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            // Preloads at startup so the first show request can succeed.
            interstitialAd.loadAd("1000003778");
        }

        if (interstitialAd2 == null) {
            // Same flag handling and reload-on-dismiss as interstitial 1, under interstitial 2's
            // slot.
            this.interstitialAd2 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial2 onAdShow");
                    isShowInter = true;
                }

                @Override
                public void onAdFailed(HNAdError hnAdErrorCode) {
                    Log.i(TAG, "interstitial2 onAdFailed: " + hnAdErrorCode.toString());
                    isShowInter = false;
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial2 onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial2 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial2 onAdDismissed");
                    isShowInter = false;
                    if (interstitialAd2 != null) {
                        interstitialAd2.loadAd("1000003780");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial2 onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd2.loadAd("1000003780");
        }
        if(interstitialAd3 == null){
            // Same pattern, under interstitial 3's slot; used by StartView and the in-game timer.
            interstitialAd3 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial3 onAdShow");
                    isShowInter = true;
                }

                @Override
                public void onAdFailed(HNAdError hnAdErrorCode) {
                    Log.i(TAG, "interstitial3 onAdFailed: " + hnAdErrorCode.toString());
                    isShowInter = false;
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial3 onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial3 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial3 onAdDismissed");
                    isShowInter = false;
                    if (interstitialAd3 != null) {
                        interstitialAd3.loadAd("1000003779");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial3 onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd3.loadAd("1000003779");
        }

        if(interstitialAd4 == null){
            // Same flag handling and reload-on-dismiss as the other interstitials.
            interstitialAd4 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial4 onAdShow");
                    isShowInter = true;
                }

                @Override
                public void onAdFailed(HNAdError hnAdErrorCode) {
                    Log.i(TAG, "interstitial4 onAdFailed: " + hnAdErrorCode.toString());
                    isShowInter = false;
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial4 onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial4 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial4 onAdDismissed");
                    isShowInter = false;
                    if (interstitialAd4 != null) {
                        interstitialAd4.loadAd("");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial4 onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd4.loadAd("");
        }

        if (rewardVideoAd == null) {
            this.rewardVideoAd = new HNAd(this, new IHNAdListener() {
                // Set by onAdReward during a showing, then read and reset on dismissal, so each
                // showing reports its reward exactly once.
                private boolean isReward = false;

                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdErrorCode) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + hnAdErrorCode.toString());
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
                    // The next video starts loading before the result is handed back, so a
                    // follow-up request is more likely to find it ready.
                    if (rewardVideoAd != null) {
                        rewardVideoAd.loadAd("1000003777");
                    }
                    // Reports whether onAdReward fired during this showing; a video closed early
                    // reports false.
                    onRewarded(isReward);
                    // Reset so the next showing starts out unrewarded.
                    isReward = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    isReward = true;
                }
            }, HNAdType.REWARDVIDEO);
            rewardVideoAd.loadAd("1000003777");
        }
        if (rewardVideoAdExit == null) {
            // No reward is tracked here. Every dismissal leads to exitGame, whether or not the
            // video was watched in full.
            this.rewardVideoAdExit = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo2 onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdErrorCode) {
                    Log.i(TAG, "rewardVideo2 onAdFailed: " + hnAdErrorCode.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo2 onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo2 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo2 onAdDismissed");
                    if (rewardVideoAdExit != null) {
                        rewardVideoAdExit.loadAd("1000003781");
                    }
                    // exitGame may roll a full-screen video and then opens the SDK quit dialog.
                    exitGame();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo2 onAdReward");
                }
            }, HNAdType.REWARDVIDEO);
            rewardVideoAdExit.loadAd("1000003781");
        }
        if (fullVideoAd == null) {
            // The full video only reloads itself on dismissal; failures are logged and not retried
            // here.
            this.fullVideoAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdErrorCode) {
                    Log.i(TAG, "fullVideo onAdFailed: " + hnAdErrorCode.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    if (fullVideoAd != null) {
                        fullVideoAd.loadAd("1000003772");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            }, HNAdType.FULLVIDEO);
            fullVideoAd.loadAd("1000003772");
        }
        if (feedAdIcon == null) {
            // The feed ad is not loaded here; the first setFeedShow(true) at the end of onCreate
            // triggers it.
            feedAdIcon = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdErrorCode) {
                    Log.i(TAG, "feed onAdFailed: " + hnAdErrorCode.toString());
                    // Retries 45 s later through SHOW_ICON_TAG, which calls setFeedShow(true).
                    // There is no retry cap here, unlike the banners.
                    mHandler.sendEmptyMessageDelayed(SHOW_ICON_TAG,45000);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    // Applies the last requested feed visibility now that the ad has loaded.
                    setFeedShow(mFeedIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    // Marks the feed as hidden and schedules it to be shown again after 45 s.
                    mFeedIsShow = false;
                    mHandler.sendEmptyMessageDelayed(SHOW_ICON_TAG,45000);

                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    //------------------------------------------------init-end------------------------------------------------

    @Override
    public void onHandleInGame(String javaViewName, boolean active) {
        // The base activity handles the view change first; the ad reactions below come after it.
        super.onHandleInGame(javaViewName, active);
        // Chooses ads by the view name the game reports; names that match no branch cause no ad
        // action.
        if ("StartView".equals(javaViewName)) {
            if (active) {
                // StartView shows the first banner, then has an AD_8_VALUE percent chance of
                // interstitial 3.
                setBannerShow(true);
                if (randomSuccessRate(AD_8_VALUE)) {
                    showInterstitialAd3();
                }
            } else {
                setBannerShow(false);
            }
        } else if ("GuessPeaGame".equals(javaViewName)
                || "FlashBallGame".equals(javaViewName)
                || "AvoidLaserGame".equals(javaViewName)
                || "EscapeDoorGame".equals(javaViewName)
                || "RunForLive".equals(javaViewName)
                || "BombermanGame".equals(javaViewName)
                || "GoldMonsterGame".equals(javaViewName)
                || "GuessOneGame".equals(javaViewName)
                || "SnowballGame".equals(javaViewName)
                || "DiscoGame".equals(javaViewName)) {
            // Entering a mini-game shows the second banner and starts the in-game timer. With
            // AD_7_VALUE at 90, the first tick comes 90 000 ms later.
            if (active) {
                setBannerShow2(true);
                inGame = true;
                mHandler.sendEmptyMessageDelayed(IN_GAME_TAG, AD_7_VALUE * 1000);
            } else {
                setBannerShow2(false);
                inGame = false;
                // Cancels the pending tick. Setting inGame to false also ends the chain if a tick
                // is already being handled.
                mHandler.removeMessages(IN_GAME_TAG);
            }
        } else if ("SelectGameView".equals(javaViewName)) {
            if (active && randomSuccessRate(AD_4_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("ChallengFailView".equals(javaViewName)) {
            // Shows the second banner and then one ad. With AD_0_VALUE at 10, about 10 % of
            // activations show the full video and 90 % show interstitial 1.
            if (active) {
                setBannerShow2(true);
                if (randomSuccessRate(AD_0_VALUE)) {
                    showFullVideoAd();
                } else {
                    showInterstitialAd();
                }
            } else {
                setBannerShow2(false);
            }
        } else if ("ExitGameView".equals(javaViewName)) {
            if (active) {
                // Always asks for interstitial 1 here; it is skipped only if isShowInter is set.
                showInterstitialAd();
                setBannerShow2(true);
            } else {
                setBannerShow2(false);
            }
        } else if ("GameEndView".equals(javaViewName)) {
            if (active) {
                // Same full-video-or-interstitial split as the fail view, with no banner change.
                if (randomSuccessRate(AD_0_VALUE)) {
                    showFullVideoAd();
                } else {
                    showInterstitialAd();
                }
            }
        } else if ("RankView".equals(javaViewName)) {
            if (active) {
                // Same split again for the rank view.
                if (randomSuccessRate(AD_0_VALUE)) {
                    showFullVideoAd();
                } else {
                    showInterstitialAd();
                }
            }
        } else if ("InfoView".equals(javaViewName)) {
            // The views from here on each roll their own percentage and, on success, ask for
            // interstitial 2.
            if (active && randomSuccessRate(AD_1_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("SkinView".equals(javaViewName)) {
            if (active && randomSuccessRate(AD_1_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("TalentView".equals(javaViewName)) {
            if (active && randomSuccessRate(AD_1_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("GameRewardView".equals(javaViewName)) {
            if (active && randomSuccessRate(AD_4_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("UpgradeView".equals(javaViewName)) {
            if (active && randomSuccessRate(AD_2_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("SkinTrialView".equals(javaViewName)) {
            if (active && randomSuccessRate(AD_3_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("MatchView".equals(javaViewName)) {
            if (active && randomSuccessRate(AD_5_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("GoldView".equals(javaViewName)) {
            if (active && randomSuccessRate(AD_2_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("ChallengeView".equals(javaViewName)) {
            if (active && randomSuccessRate(AD_4_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("EnergyView".equals(javaViewName)) {
            if (active && randomSuccessRate(AD_2_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("UnlockAvatarView".equals(javaViewName)) {
            if (active && randomSuccessRate(AD_3_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("BackEndView".equals(javaViewName)) {

        } else if ("LookMode".equals(javaViewName)) {
            if (active && randomSuccessRate(AD_5_VALUE)) {
                showInterstitialAd2();
            }
        }
    }

    /**
     * Static and bound to the main looper, so ticks and feed re-shows run on the UI thread and use
     * only static state and static show methods.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case IN_GAME_TAG:
                    // Each tick schedules the next one before rolling. That keeps the chain at
                    // AD_7_VALUE-second spacing and picks up any config change made since the last
                    // tick.
                    if (inGame) {
                        mHandler.sendEmptyMessageDelayed(IN_GAME_TAG, AD_7_VALUE * 1000);
                        if (randomSuccessRate(AD_6_VALUE)) {
                                // Each tick has an AD_6_VALUE percent chance of interstitial 3.
                                showInterstitialAd3();
                        }
                    } else {
                        mHandler.removeMessages(IN_GAME_TAG);
                    }
                    break;
                case SHOW_ICON_TAG:
                    // Fired 45 s after a feed failure or dismissal.
                    setFeedShow(true);
                    break;

            }
        }
    };

    /**
     * Set by any interstitial's onAdShow and cleared by its onAdFailed or onAdDismissed. While
     * true, all four showInterstitialAd* methods return without doing anything.
     */
    private boolean isShowInter;


    //-------------------------------------------------Feed-start-------------------------------------------------

    public static void loadFeedAd() {
        // Calls showAd rather than loadAd. setFeedShow uses it when the feed is not ready, and the
        // listener's onAdReady then re-applies mFeedIsShow.
        Log.i(TAG, "加载feed广告---->");
        if (mGameMainActivity.feedAdIcon != null) {
            mGameMainActivity.feedAdIcon.showAd("1000003773");
        }
    }

    /**
     * Stores the wanted state before anything else, so it still counts if feedAdIcon does not
     * exist yet or has not finished loading.
     */
    public static void setFeedShow(boolean show) {
        mGameMainActivity.mFeedIsShow = show;
        if (mGameMainActivity.feedAdIcon != null) {
            Log.i(TAG, "设置feed广告Visibility：" + show);
            if (show) {
                // A ready ad only needs its visibility switched; an ad that is not ready is
                // requested through loadFeedAd.
                if (mGameMainActivity.feedAdIcon.isReady()) {
                    mGameMainActivity.feedAdIcon.setVisibility(true);
                } else {
                    loadFeedAd();
                }
            } else {
                mGameMainActivity.feedAdIcon.setVisibility(false);
            }
        }
    }

    //-------------------------------------------------FullVideo-start-------------------------------------------------

    public static void loadFullVideoAd() {
        // Only starts a load; nothing is shown.
        if (mGameMainActivity.fullVideoAd != null) {
            Log.i(TAG, "加载全屏视频广告---->");
            mGameMainActivity.fullVideoAd.loadAd("1000003772");
        }
    }

    public static void showFullVideoAd() {
        long current = System.currentTimeMillis();
        // Calls within 3000 ms of the last accepted call are ignored. An accepted call at 10 000
        // ms blocks one at 12 500 ms and lets one at 13 001 ms through.
        boolean tooSoon = 0 != mFullVideoTime && current - mFullVideoTime <= 3000;
        if (!tooSoon) {
            // The timestamp is updated even when the ad turns out not to be ready, so a retry
            // within 3 s is still rejected.
            mFullVideoTime = current;
            if (mGameMainActivity.fullVideoAd != null) {
                if (mGameMainActivity.fullVideoAd.isReady()) {
                    Log.i(TAG, "展示全屏视频广告...");
                    mGameMainActivity.fullVideoAd.showAd("1000003772");
                } else {
                    Log.i(TAG, "full video ad is not ready");
                    // Nothing is shown on this call; the load only prepares a later one.
                    mGameMainActivity.fullVideoAd.loadAd("1000003772");
                }
            }
        }
    }

    //-------------------------------------------------Video-start-------------------------------------------------

    public static void loadRewardVideoAd() {
        if (mGameMainActivity.rewardVideoAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            mGameMainActivity.rewardVideoAd.loadAd("1000003777");
        }
    }

    public static void loadRewardVideoAd2() {
        if (mGameMainActivity.rewardVideoAdExit != null) {
            Log.i(TAG, "加载激励视频2广告---->");
            mGameMainActivity.rewardVideoAdExit.loadAd("1000003781");
        }
    }

    /**
     * Returns true only when showAd was called; the reward then arrives later through the
     * listener's onAdDismissed. The not-ready and too-soon paths report onRewarded(false) at once.
     */
    public static boolean showRewardVideoAd() {
        long current = System.currentTimeMillis();
        boolean tooSoon = 0 != mRewardVideoTime && current - mRewardVideoTime <= 3000;
        if (!tooSoon) {
            mRewardVideoTime = current;
            if (mGameMainActivity.rewardVideoAd != null) {
                if (mGameMainActivity.rewardVideoAd.isReady()) {
                    Log.i(TAG, "展示激励视频广告...");
                    mGameMainActivity.rewardVideoAd.showAd("1000003777");
                    return true;
                } else {
                    Log.i(TAG, "reward video ad is not ready");
                    // Starts a load so that a later attempt can succeed.
                    mGameMainActivity.rewardVideoAd.loadAd("1000003777");
                    mGameMainActivity.onRewarded(false);
                    // Posting to the main looper lets the toast be built on the UI thread
                    // whichever thread called this method.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mGameMainActivity, "暂无广告，请稍等。", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return false;
                }
            }
        } else {
            // A request within 3 s of the previous one is answered as unrewarded rather than
            // silently dropped.
            mGameMainActivity.onRewarded(false);
        }
        return false;
    }

    /**
     * Same 3 s debounce as showRewardVideoAd, but with no onRewarded calls. A false return tells
     * dispatchKeyEvent to exit directly.
     */
    public static boolean showRewardVideoAd2() {
        long current = System.currentTimeMillis();
        boolean tooSoon = 0 != mRewardVideoTime2 && current - mRewardVideoTime2 <= 3000;
        if (!tooSoon) {
            mRewardVideoTime2 = current;
            if (mGameMainActivity.rewardVideoAdExit != null) {
                if (mGameMainActivity.rewardVideoAdExit.isReady()) {
                    Log.i(TAG, "展示激励视频2广告...");
                    mGameMainActivity.rewardVideoAdExit.showAd("1000003781");
                    return true;
                } else {
                    Log.i(TAG, "reward video ad2 is not ready");
                    mGameMainActivity.rewardVideoAdExit.loadAd("1000003781");
                }
            }
        }
        return false;
    }

    //-------------------------------------------------Video-end-------------------------------------------------

    //-------------------------------------------------Inter-start-------------------------------------------------

    public static void showInterstitialAd() {
        // Another interstitial is already on screen, so this request is dropped rather than
        // queued.
        if (mGameMainActivity.isShowInter) {
            return;
        }
        if (mGameMainActivity.interstitialAd != null) {
            // When not ready, this call only starts a load. The listener's onAdDismissed also
            // reloads after each showing.
            if (mGameMainActivity.interstitialAd.isReady()) {
                Log.i(TAG, "展示插屏---->");
                mGameMainActivity.interstitialAd.showAd("1000003778");
            } else {
                Log.i(TAG, "加载插屏---->");
                mGameMainActivity.interstitialAd.loadAd("1000003778");
            }
        }
    }

    public static void showInterstitialAd2() {
        // Same guard and show-or-load logic as showInterstitialAd, for interstitial 2.
        if (mGameMainActivity.isShowInter) {
            return;
        }
        if (mGameMainActivity.interstitialAd2 != null) {
            if (mGameMainActivity.interstitialAd2.isReady()) {
                Log.i(TAG, "展示插屏2---->");
                mGameMainActivity.interstitialAd2.showAd("1000003780");
            } else {
                Log.i(TAG, "加载插屏2---->");
                mGameMainActivity.interstitialAd2.loadAd("1000003780");
            }
        }
    }

    public static void showInterstitialAd3() {
        // Same guard and show-or-load logic, for interstitial 3.
        if (mGameMainActivity.isShowInter) {
            return;
        }
        if (mGameMainActivity.interstitialAd3 != null) {
            if (mGameMainActivity.interstitialAd3.isReady()) {
                Log.i(TAG, "展示插屏3---->");
                mGameMainActivity.interstitialAd3.showAd("1000003779");
            } else {
                Log.i(TAG, "加载插屏3---->");
                mGameMainActivity.interstitialAd3.loadAd("1000003779");
            }
        }
    }

    public static void showInterstitialAd4() {
        // Same guard and show-or-load logic, for interstitial 4.
        if (mGameMainActivity.isShowInter) {
            return;
        }
        if (mGameMainActivity.interstitialAd4 != null) {
            if (mGameMainActivity.interstitialAd4.isReady()) {
                Log.i(TAG, "展示插屏4---->");
                mGameMainActivity.interstitialAd4.showAd("");
            } else {
                Log.i(TAG, "加载插屏4---->");
                mGameMainActivity.interstitialAd4.loadAd("");
            }
        }
    }

    //-------------------------------------------------Banner-start-------------------------------------------------

    public static void loadBanner() {
        // Calls showAd; setBannerShow relies on this when the banner is not ready, and onAdReady
        // then re-applies mBannerIsShow.
        if (mGameMainActivity.bannerAd != null) {
            Log.i(TAG, "展示banner---->");
            mGameMainActivity.bannerAd.showAd("1000003774");
        }
    }

    public static void setBannerShow(boolean show) {
        // The wanted state is recorded before the null and ready checks so that onAdReady can
        // apply it later.
        mGameMainActivity.mBannerIsShow = show;
        if (mGameMainActivity.bannerAd != null) {
            Log.i(TAG, "设置banner广告Visibility：" + show);
            if (show) {
                // A ready banner is only toggled; one that is not ready goes through loadBanner.
                if (mGameMainActivity.bannerAd.isReady()) {
                    mGameMainActivity.bannerAd.setVisibility(true);
                } else {
                    loadBanner();
                }
            } else {
                mGameMainActivity.bannerAd.setVisibility(false);
            }
        }
    }
    public static void loadBanner2() {
        // The second banner's counterpart of loadBanner, using its own slot.
        if (mGameMainActivity.bannerAd2 != null) {
            Log.i(TAG, "展示banner---->");
            mGameMainActivity.bannerAd2.showAd("1000003782");
        }
    }

    public static void setBannerShow2(boolean show) {
        // Same record-then-apply logic as setBannerShow, for the second banner and mBannerIsShow2.
        mGameMainActivity.mBannerIsShow2 = show;
        if (mGameMainActivity.bannerAd2 != null) {
            Log.i(TAG, "设置banner广告Visibility：" + show);
            if (show) {
                if (mGameMainActivity.bannerAd2.isReady()) {
                    mGameMainActivity.bannerAd2.setVisibility(true);
                } else {
                    loadBanner2();
                }
            } else {
                mGameMainActivity.bannerAd2.setVisibility(false);
            }
        }
    }

    //-------------------------------------------------SDK-start-------------------------------------------------

    //支付
    public static void pay() {
        // Builds a request with a fresh time-based order id and a fixed pay code. The result is
        // only logged, and a cancel does nothing.
        PayInfo payInfo = new PayInfo();
        //联运cp商订单号
        payInfo.setCpOrderId(getOrderIdByTime());
        //后台配置paycode 非空
        payInfo.setPayCode("test1");
        HNCUnionSDK.pay(mGameMainActivity, payInfo, new IHNEPayResultListener() {
            @Override
            public void onSuccess(PaymentResultInfo paymentResultInfo) {
                Log.i(TAG, "pay onSuccess " + paymentResultInfo.toString());
            }

            @Override
            public void onFailure(String s) {
                Log.i(TAG, "pay onFailure errMsg=" + s);
            }

            @Override
            public void onCancel() {

            }
        });
    }


    //查询漏单
    public static void checkMissingOrders() {
        // Results of the missing-order check are only logged here.
        HNCUnionSDK.checkMissingOrders(mGameMainActivity, new IMissingRewardResultListener() {
            @Override
            public void onSuccess(PaymentResultInfo paymentResultInfo) {
                Log.i(TAG, "checkMissingOrders onSuccess " + paymentResultInfo.toString());
            }

            @Override
            public void onFailure(String s) {
                Log.i(TAG, "checkMissingOrders onFailure errMsg=" + s);
            }
        });
    }

    /**
     * Builds a 17-character timestamp from yyyyMMddhhmmssSSS and appends a 5-digit random suffix,
     * giving 22 characters.
     */
    public static String getOrderIdByTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        SecureRandom random = new SecureRandom();
        // Java's % keeps the sign, so the remainder lies in -99999..99999. The next line makes it
        // non-negative: -12345 becomes 12345, and 42 is padded to 00042.
        int rand = random.nextInt() % 100000;
        rand = rand < 0 ? -rand : rand;
        return df.format(new Date()) + String.format("%05d", rand);
    }


    /**
     * 登录
     */
    public static void login() {
        // Both outcomes are only logged; no user data is kept by this method.
        HNCUnionSDK.login(mGameMainActivity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
                //登录成功需要判断返回实体以及元素非空
                if (userInfo != null) {
                    Log.i(TAG, userInfo.toString());
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        userInfo.getUserId();
                    }
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        userInfo.getUserName();
                    }
                }

            }

            @Override
            public void onFailure(String s) {
                Log.i(TAG, "login onFailure errMsg=" + s);
            }
        });
    }

    public static void jumpSpecialArea(){
        // Passes straight through to the SDK with this activity.
        HNCUnionSDK.jumpSpecialArea(mGameMainActivity);
    }

    public static void reportUserGameInfoData(){
        // Sends the fixed set of role and progress keys, all with empty values.
        Map<String,String> param = new HashMap<String,String>();
        param.put("roleId","");
        param.put("roleName","");
        param.put("roleLevel","");
        param.put("areaId","");
        param.put("areaName","");
        param.put("chapter","");

        param.put("combatValue","");
        param.put("pointValue","");
        HNCUnionSDK.reportUserGameInfoData(mGameMainActivity,param);
    }

    /**
     * 事件上报
     */
    public static void onEvent(String eventId){
        // Passes straight through to the SDK.
        HNCUnionSDK.onEvent(mGameMainActivity,eventId);
    }
    
    public static void onEventObject(String eventId){
        // Every call attaches the same single parameter, ss=1, to the event.
        Map<String,String> param = new HashMap<String,String>();
        param.put("ss","1");
        HNCUnionSDK.onEventObject(mGameMainActivity,eventId,param);
    }
    public static void onEventValue(String eventId,int value){
        // Sends an empty parameter map along with the numeric value.
        HNCUnionSDK.onEventValue(mGameMainActivity,eventId,new HashMap<String,String>(),value);
    }

    /**
     * 自动续费-查询支付状态
     */
    public static void querySubscriptionStatus(){

        // A null list is skipped. Each entry's pay code, validity, purchase time and expiry are
        // read in turn.
        HNCUnionSDK.querySubscriptionStatus(mGameMainActivity, new IHNQuerySubsResultListener() {
            @Override
            public void onSuccess(List<EPSubscriptionInfo> subscriptionInfos) {
                if (subscriptionInfos != null) {
                    for (int i = 0; i < subscriptionInfos.size(); i++) {
                        EPSubscriptionInfo subscriptionInfo = subscriptionInfos.get(i);
                        //当前订阅商品的paycode
                        subscriptionInfo.getPayCode();
                        //订阅的状态。true， 有效的订阅商品，false，无效的订阅商品
                        subscriptionInfo.isSubsValid();
                        //商品交易的订阅购买时间，时间戳，ms.
                        subscriptionInfo.getPurchaseTime();
                        //当前订阅的过期时间,时间戳，ms
                        subscriptionInfo.getExpirationDate();
                    }
                }
            }

            @Override
            public void onFailure(String err) {
                Log.i(TAG, err);
            }
        });
    }

    /**
     * 自动续费-获取手机上已订阅的支付信息
     */
    public static void querySubscriptionRecords(){

        // Same as querySubscriptionStatus, but validity is not read for these records.
        HNCUnionSDK.querySubscriptionRecords(mGameMainActivity, new IHNQuerySubsResultListener() {
            @Override
            public void onSuccess(List<EPSubscriptionInfo> subscriptionInfos) {
                if (subscriptionInfos != null) {
                    for (int i = 0; i < subscriptionInfos.size(); i++) {
                        EPSubscriptionInfo subscriptionInfo = subscriptionInfos.get(i);
                        //当前订阅商品的paycode
                        subscriptionInfo.getPayCode();
                        //商品交易的订阅购买时间，时间戳，ms.
                        subscriptionInfo.getPurchaseTime();
                        //当前订阅的过期时间,时间戳，ms
                        subscriptionInfo.getExpirationDate();
                    }
                }
            }

            @Override
            public void onFailure(String err) {
                Log.i(TAG, err);
            }
        });
    }

    //------------------------------------------------SDK-end------------------------------------------------
    //----------------------------------------------KeyEvent-start--------------------------------------------

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of the back key is taken over here; the matching ACTION_UP and
        // every other key go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // AD_11_VALUE percent of back presses show the exit video, whose dismissal calls
            // exitGame. The rest, and those whose video does not start, exit directly.
            if (!randomSuccessRate(AD_11_VALUE) || !showRewardVideoAd2()) {
                exitGame();
            }
            // Consumed so the superclass never gets this back press, whichever exit path ran.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    //----------------------------------------------KeyEvent-end--------------------------------------------

    //----------------------------------------------Lifecycle-start--------------------------------------------

    private void exitGame() {
        // The full-video roll is also subject to showFullVideoAd's 3 s debounce. The quit dialog
        // opens right after, without waiting for the video.
        if (randomSuccessRate(AD_10_VALUE)) {
            showFullVideoAd();
        }
        Log.i(TAG, "调用退出接口---->");
        // The SDK decides whether the user really quits. onCancel leaves the activity running.
        HNCUnionSDK.quit(this, new IHNQuitResultListener() {
            @Override
            public void onQuit() {
                // finish starts the activity's normal teardown, then the process is killed and the
                // VM exited outright.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The SDK is notified first, then each ad that exists; onRestart, onResume, onPause,
        // onStop and onDestroy follow the same order.
        HNCUnionSDK.onStart(this);
        if (bannerAd != null) {
            bannerAd.onStart();
        }
        if (interstitialAd != null) {
            interstitialAd.onStart();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onStart();
        }
        if(interstitialAd3 != null){
            interstitialAd3.onStart();
        }
        if(interstitialAd4 != null){
            interstitialAd4.onStart();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onStart();
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onStart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStart();
        }
        if (feedAdIcon != null) {
            feedAdIcon.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Forwards the restart to the SDK and then to each existing ad.
        HNCUnionSDK.onRestart(this);
        if (bannerAd != null) {
            bannerAd.onRestart();
        }
        if (interstitialAd != null) {
            interstitialAd.onRestart();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onRestart();
        }
        if(interstitialAd3 != null){
            interstitialAd3.onRestart();
        }
        if(interstitialAd4 != null){
            interstitialAd4.onRestart();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onRestart();
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onRestart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onRestart();
        }
        if (feedAdIcon != null) {
            feedAdIcon.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the SDK and then to each existing ad.
        HNCUnionSDK.onResume(this);
        if (bannerAd != null) {
            bannerAd.onResume();
        }
        if (interstitialAd != null) {
            interstitialAd.onResume();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onResume();
        }
        if(interstitialAd3 != null){
            interstitialAd3.onResume();
        }
        if(interstitialAd4 != null){
            interstitialAd4.onResume();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onResume();
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onResume();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onResume();
        }
        if (feedAdIcon != null) {
            feedAdIcon.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the SDK and then to each existing ad.
        HNCUnionSDK.onPause(this);
        if (bannerAd != null) {
            bannerAd.onPause();
        }
        if (interstitialAd != null) {
            interstitialAd.onPause();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onPause();
        }
        if(interstitialAd3 != null){
            interstitialAd3.onPause();
        }
        if(interstitialAd4 != null){
            interstitialAd4.onPause();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onPause();
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onPause();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onPause();
        }
        if (feedAdIcon != null) {
            feedAdIcon.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Forwards the stop to the SDK and then to each existing ad.
        HNCUnionSDK.onStop(this);
        if (bannerAd != null) {
            bannerAd.onStop();
        }
        if (interstitialAd != null) {
            interstitialAd.onStop();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onStop();
        }
        if(interstitialAd3 != null){
            interstitialAd3.onStop();
        }
        if(interstitialAd4 != null){
            interstitialAd4.onStop();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onStop();
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onStop();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStop();
        }
        if (feedAdIcon != null) {
            feedAdIcon.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Ads are released before super.onDestroy so they are torn down while the activity is
        // still valid. Pending feed, in-game and reshow messages are dropped with them.
        mHandler.removeCallbacksAndMessages(null);
        HNCUnionSDK.onDestroy(this);
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onDestroy();
        }
        if(interstitialAd3 != null){
            interstitialAd3.onDestroy();
        }
        if(interstitialAd4 != null){
            interstitialAd4.onDestroy();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onDestroy();
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onDestroy();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onDestroy();
        }
        if (feedAdIcon != null) {
            feedAdIcon.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent goes to the SDK and then to every existing ad.
        HNCUnionSDK.onNewIntent(this, intent);
        if (bannerAd != null) {
            bannerAd.onNewIntent(intent);
        }
        if (interstitialAd != null) {
            interstitialAd.onNewIntent(intent);
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onNewIntent(intent);
        }
        if(interstitialAd3 != null){
            interstitialAd3.onNewIntent(intent);
        }
        if(interstitialAd4 != null){
            interstitialAd4.onNewIntent(intent);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onNewIntent(intent);
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onNewIntent(intent);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onNewIntent(intent);
        }
        if (feedAdIcon != null) {
            feedAdIcon.onNewIntent(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every ad writes into the same Bundle, after the activity's own state has been saved.
        if (bannerAd != null) {
            bannerAd.onSaveInstanceState(outState);
        }
        if (interstitialAd != null) {
            interstitialAd.onSaveInstanceState(outState);
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onSaveInstanceState(outState);
        }
        if(interstitialAd3 != null){
            interstitialAd3.onSaveInstanceState(outState);
        }
        if(interstitialAd4 != null){
            interstitialAd4.onSaveInstanceState(outState);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onSaveInstanceState(outState);
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onSaveInstanceState(outState);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onSaveInstanceState(outState);
        }
        if (feedAdIcon != null) {
            feedAdIcon.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the configuration change to the SDK and then to each existing ad.
        HNCUnionSDK.onConfigurationChanged(this, newConfig);
        if (bannerAd != null) {
            bannerAd.onConfigurationChanged(newConfig);
        }
        if (interstitialAd != null) {
            interstitialAd.onConfigurationChanged(newConfig);
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onConfigurationChanged(newConfig);
        }
        if(interstitialAd3 != null){
            interstitialAd3.onConfigurationChanged(newConfig);
        }
        if(interstitialAd4 != null){
            interstitialAd4.onConfigurationChanged(newConfig);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onConfigurationChanged(newConfig);
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onConfigurationChanged(newConfig);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onConfigurationChanged(newConfig);
        }
        if (feedAdIcon != null) {
            feedAdIcon.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on unchanged to the union SDK; ads do not receive it.
        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is passed on unchanged to the union SDK.
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    //----------------------------------------------Lifecycle-end--------------------------------------------

    public static String getMetaDataFromApplication(Context context, String key, String defaultValue) {
        // Starts empty, so a null context, an empty key or any exception during the lookup returns
        // "". If the app has no meta-data at all, ai.metaData is null and the NullPointerException
        // lands in the catch, also returning "".
        String metaValue = "";
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != ai) {
                    // A missing key, or a String value that is empty, gives defaultValue. Other
                    // types are turned into text, so an integer meta-data value of 5 becomes "5".
                    Object object = ai.metaData.get(key);
                    if (object != null) {
                        if (object instanceof String) {
                            metaValue = (String) object;
                            if (metaValue.isEmpty()) {
                                metaValue = defaultValue;
                            }
                        } else {
                            metaValue = String.valueOf(object);
                        }
                    } else {
                        metaValue = defaultValue;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return metaValue;
    }
}
