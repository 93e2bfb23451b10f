/*
 * Checks GameMainActivity under Robolectric. Each test launches the activity the way the launcher
 * would, then calls the page's JavaScript bridge object directly and runs the main looper so that
 * the resulting ad callbacks happen. Results are read from side effects: log messages counted by
 * exact text, ad placeholder views found on the window by their slot-id tag, dialogs found by
 * message prefix, the last JavaScript the web view evaluated, and the latest toast. Static state
 * in HNCUnionSDK, HNAd and the activity's debounce fields can carry over from one test to the
 * next, so reset() clears it before every test. Any SDK setting a test wants in effect at launch
 * must be made before start().
 */
package com.hn.un.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.model.UserInfo;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * What GameMainActivity does, started from the launcher, driven through the page's JavaScript
 * interface, answered by the SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {

    /**
     * Kept so that lifecycle tests can step the same activity through pause, stop, destroy and the
     * other callbacks.
     */
    private ActivityController<GameMainActivity> controller;
    private GameMainActivity activity;
    /**
     * The bridge object the activity registered under BRIDGE_NAME, so calling it goes through the
     * same GameBridge methods the page's JavaScript uses; idle() after a call lets the ad
     * callbacks it triggers, which arrive through main-looper posts, run before the checks.
     */
    private GameWebActivity.GameBridge page;

    /**
     * Runs before each test: launch-time SDK inputs are cleared, and loads succeed unless a test
     * turns no fill on.
     */
    @Before
    public void reset() throws Exception {
        // With null custom data, start-up logs "no custom data", as startLoadsThePageAndTheAds
        // expects.
        HNCUnionSDK.setCustomData(null);
        // With no user, the login made at start logs the not-signed-in failure.
        HNCUnionSDK.setUser(null);
        HNAd.setNoFill(false);
        // The clock starts over in each test, the debounce times of an earlier test stay.
        for (String debounce : new String[] {"mRewardVideoTime", "mRewardVideoTime2", "mFullVideoTime"}) {
            // These are static fields, so they are set on the class with a null target; the names
            // must match GameMainActivity's declared fields, or getDeclaredField throws and every
            // test fails during setup.
            Field field = GameMainActivity.class.getDeclaredField(debounce);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(String customData) throws Exception {
        HNCUnionSDK.setCustomData(customData);
        controller = (ActivityController<GameMainActivity>) GameStart.launch();
        activity = controller.get();
        // The shadow returns the interface object exactly as the activity registered it under
        // BRIDGE_NAME.
        page = (GameWebActivity.GameBridge) shadowOf(activity.mWebView)
                .getJavascriptInterface(GameWebActivity.BRIDGE_NAME);
        // Runs the posted start-up callbacks, such as each ad's onAdReady and the login answer, so
        // that every test begins from a settled state.
        idle();
    }

    /** The remote-settings reply: every AD_n switched on at 0 (AD_7 at 90), then the given values. */
    private static String adSettings(Object... idsAndValues) throws Exception {
        JSONObject values = new JSONObject();
        for (int i = 0; i <= 11; i++) {
            // AD_7 defaults to 90 and every other id to 0; for example, adSettings("AD_8", 100,
            // "AD_0", 100) makes AD_8 and AD_0 100 and leaves the rest at these defaults.
            values.put("AD_" + i, i == 7 ? 90 : 0);
        }
        // idsAndValues is read in pairs, so an odd count throws ArrayIndexOutOfBoundsException; a
        // later pair for the same id overwrites an earlier one, and ids outside AD_0 to AD_11 are
        // stored but never sent by the loop below.
        for (int i = 0; i < idsAndValues.length; i += 2) {
            values.put((String) idsAndValues[i], idsAndValues[i + 1]);
        }
        JSONArray events = new JSONArray();
        for (int i = 0; i <= 11; i++) {
            // Each value is sent as a string with eventSwitch true; for example, AD_7 with no
            // override becomes eventValue "90".
            events.put(new JSONObject().put("eventId", "AD_" + i).put("eventSwitch", true)
                    .put("eventValue", String.valueOf(values.get("AD_" + i))));
        }
        return new JSONObject().put("customEvents", events).toString();
    }

    /**
     * Runs every task that is due now on the paused main looper, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward and runs each task as it falls due, so delayed retries and
     * timers fire in time order.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Matches on message text alone, whatever the tag or level; all logs from earlier in the same
     * test are counted too, so the assertions use running totals.
     */
    private static int count(String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                n++;
            }
        }
        return n;
    }

    private boolean adShown(String slotId) {
        // Placeholders carry their slot id as a tag, so a view that was never created and one that
        // is hidden both give false.
        View placeholder = activity.getWindow().getDecorView().findViewWithTag(slotId);
        return placeholder != null && placeholder.getVisibility() == View.VISIBLE;
    }

    /** The newest dialog on screen whose message starts with the given text. */
    private static Dialog dialog(String message) {
        Dialog found = null;
        // Later matches overwrite found, so the newest matching dialog wins; dialogs that have
        // been dismissed or lack the standard message view are skipped, and null means no matching
        // dialog is showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && text.getText().toString().startsWith(message)) {
                found = dialog;
            }
        }
        return found;
    }

    private static void click(Dialog dialog, int button) {
        ((android.app.AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    private String lastJavascript() {
        // Only the latest script is kept, so each reward check reads the answer to the most recent
        // request.
        return shadowOf(activity.mWebView).getLastEvaluatedJavascript();
    }

    // ---------------------------------------------- start ----------------------------------------------

    @Test
    public void startLoadsThePageAndTheAds() throws Exception {
        start(null);
        assertEquals("file:///android_asset/index.html", shadowOf(activity.mWebView).getLastLoadedUrl());
        assertEquals(1, count("no custom data"));
        for (String ad : new String[] {"interstitial", "interstitial2", "interstitial3", "rewardVideo",
                "rewardVideo2", "fullVideo"}) {
            assertEquals(ad, 1, count(ad + " onAdReady"));
        }
        // The test expects interstitial4's slot id to be empty, so its one load at start fails.
        assertEquals(1, count("interstitial4 onAdFailed: empty slot id"));
        assertEquals(1, count("login onFailure errMsg=not signed in"));
        // The feed placeholder, slot 1000003773, is expected on screen at start without any
        // request from the page.
        assertTrue(adShown("1000003773"));
    }

    // ---------------------------------------------- remote ad settings ----------------------------------------------

    @Test
    public void remoteSettingsReplaceSwitchedOnValuesUntilABadOne() throws Exception {
        // Expected outcome: AD_0 becomes 55; AD_1 (switch off) and AD_2 (no switch) stay at 10;
        // AD_7 ends at 90 even though 30 comes first; AD_5 becomes 44; the unparsable "x" leaves
        // AD_3 at 10, and AD_4, which is listed after it, also stays at 10.
        start("{\"customEvents\":["
                + "{\"eventId\":\"AD_0\",\"eventSwitch\":true,\"eventValue\":\"55\"},"
                + "{\"eventId\":\"AD_1\",\"eventSwitch\":false,\"eventValue\":\"66\"},"
                + "{\"eventId\":\"AD_2\",\"eventValue\":\"77\"},"
                + "{\"eventId\":\"AD_7\",\"eventSwitch\":true,\"eventValue\":\"30\"},"
                + "{\"eventId\":\"AD_7\",\"eventSwitch\":true,\"eventValue\":\"-1\"},"
                + "{\"eventId\":\"AD_5\",\"eventSwitch\":true,\"eventValue\":\"44\"},"
                + "{\"eventId\":\"AD_3\",\"eventSwitch\":true,\"eventValue\":\"x\"},"
                + "{\"eventId\":\"AD_4\",\"eventSwitch\":true,\"eventValue\":\"88\"}]}");
        assertEquals(55, value("AD_0_VALUE"));
        assertEquals(10, value("AD_1_VALUE"));
        assertEquals(10, value("AD_2_VALUE"));
        assertEquals(90, value("AD_7_VALUE"));
        assertEquals(44, GameMainActivity.AD_5_VALUE);
        assertEquals(10, value("AD_3_VALUE"));
        assertEquals(10, value("AD_4_VALUE"));
    }

    /**
     * getInt(activity) works for instance and static fields alike, and setAccessible lets it read
     * private ones.
     */
    private int value(String name) throws Exception {
        Field field = GameMainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(activity);
    }

    // ---------------------------------------------- view changes ----------------------------------------------

    @Test
    public void viewChangesDriveBannersAndInterstitials() throws Exception {
        // With AD_8 and AD_0 at 100, StartView is expected to bring up banner 1000003774 and
        // interstitial3, ChallengFailView to swap it for placeholder 1000003782 plus a full video,
        // and ExitGameView to show the first interstitial.
        start(adSettings("AD_8", 100, "AD_0", 100));
        page.onHandleInGame("StartView", true);
        idle();
        assertTrue(adShown("1000003774"));
        assertEquals(1, count("interstitial3 onAdShow"));
        // Closed so that this full-screen ad does not hold back the next one.
        click(dialog("INTERSTITIAL"), DialogInterface.BUTTON_POSITIVE);

        // The hide and the next show are sent before a single idle(), so the order in which they
        // are handled, not timing, decides the banner state.
        page.onHandleInGame("StartView", false);
        page.onHandleInGame("ChallengFailView", true);
        idle();
        assertFalse(adShown("1000003774"));
        assertTrue(adShown("1000003782"));
        assertEquals(1, count("fullVideo onAdShow"));
        click(dialog("FULLVIDEO"), DialogInterface.BUTTON_POSITIVE);

        page.onHandleInGame("ExitGameView", true);
        idle();
        assertEquals(1, count("interstitial onAdShow"));
    }

    @Test
    public void inGameInterstitialEveryAd7SecondsWhileAMiniGameIsActive() throws Exception {
        // AD_7 at 30 sets the interval: no show at 29 s, the first show at 30 s, and the next one
        // 30 s after that.
        start(adSettings("AD_6", 100, "AD_7", 30));
        page.onHandleInGame("RunForLive", true);
        idleFor(29);
        assertEquals(0, count("interstitial3 onAdShow"));
        idleFor(1);
        assertEquals(1, count("interstitial3 onAdShow"));
        // Closed before the next interval ends, so nothing is still open when the second tick
        // comes.
        click(dialog("INTERSTITIAL"), DialogInterface.BUTTON_POSITIVE);
        idleFor(30);
        assertEquals(2, count("interstitial3 onAdShow"));
        click(dialog("INTERSTITIAL"), DialogInterface.BUTTON_POSITIVE);

        // Once the mini-game view is inactive, the timer must stop: 90 more seconds add no show,
        // and placeholder 1000003782 stays hidden.
        page.onHandleInGame("RunForLive", false);
        idleFor(90);
        assertEquals(2, count("interstitial3 onAdShow"));
        assertFalse(adShown("1000003782"));
    }

    // ---------------------------------------------- reward video ----------------------------------------------

    @Test
    public void rewardVideoWatchedRewardsThePage() throws Exception {
        start(null);
        // An empty JSON array selects the public static showRewardVideoAd that takes no
        // parameters.
        page.call("showRewardVideoAd", "[]");
        idle();
        click(dialog("REWARDVIDEO"), DialogInterface.BUTTON_POSITIVE);
        // Close is the positive button; for a reward video, HNAd calls onAdReward before
        // onAdDismissed, so the page receives true.
        assertEquals("onRewarded(true)", lastJavascript());
    }

    @Test
    public void rewardVideoClosedEarlyGivesNoReward() throws Exception {
        start(null);
        page.call("showRewardVideoAd", "[]");
        idle();
        // Cancelling calls only onAdDismissed, with no onAdReward, so the page receives false.
        dialog("REWARDVIDEO").cancel();
        idle();
        assertEquals("onRewarded(false)", lastJavascript());
    }

    @Test
    public void rewardVideoNotReadyLoadsAndTellsThePage() throws Exception {
        // No fill applies only during start, so the start-up load of the reward video fails and
        // later loads succeed.
        HNAd.setNoFill(true);
        start(null);
        HNAd.setNoFill(false);
        page.call("showRewardVideoAd", "[]");
        idle();
        assertEquals("onRewarded(false)", lastJavascript());
        assertEquals("暂无广告，请稍等。", ShadowToast.getTextOfLatestToast());
        // The single onAdReady comes from the load that the refused request sets off, because the
        // start-up load failed.
        assertEquals(1, count("rewardVideo onAdReady"));
    }

    @Test
    public void rewardVideoAskedAgainWithin3SecondsIsRefused() throws Exception {
        start(null);
        page.call("showRewardVideoAd", "[]");
        idle();
        // At 2 s after the first request, still inside the 3 s window, the second request is
        // refused with false and no toast.
        idleFor(2);
        page.call("showRewardVideoAd", "[]");
        idle();
        assertEquals("onRewarded(false)", lastJavascript());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The first request used up the ready ad, since showAd clears ready, and its dialog was
        // never closed; so the third request, 4 s after the first, passes the window but finds no
        // ad and shows the toast.
        idleFor(2);
        page.call("showRewardVideoAd", "[]");
        idle();
        assertEquals("暂无广告，请稍等。", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------- interstitials ----------------------------------------------

    @Test
    public void interstitialsShowWhenReadyElseLoad() throws Exception {
        start(null);
        String[] names = {"interstitial", "interstitial2", "interstitial3"};
        String[] calls = {"showInterstitialAd", "showInterstitialAd2", "showInterstitialAd3"};
        for (int i = 0; i < names.length; i++) {
            page.call(calls[i], "[]");
            idle();
            assertEquals(names[i], 1, count(names[i] + " onAdShow"));
            click(dialog("INTERSTITIAL"), DialogInterface.BUTTON_POSITIVE);
        }
        page.call("showInterstitialAd4", "[]");
        idle();
        // interstitial4 has no ready ad, so the request logs its load message and loads again, and
        // that load fails again on the empty slot id: one failure at start and one now.
        assertEquals(1, count("加载插屏4---->"));
        assertEquals(2, count("interstitial4 onAdFailed: empty slot id"));
    }

    @Test
    public void oneInterstitialAtATimeAndTheNextLoadsOnClose() throws Exception {
        start(null);
        page.call("showInterstitialAd", "[]");
        idle();
        // While the first interstitial's dialog is open, the second request shows nothing.
        page.call("showInterstitialAd2", "[]");
        idle();
        assertEquals(0, count("interstitial2 onAdShow"));
        click(dialog("INTERSTITIAL"), DialogInterface.BUTTON_POSITIVE);
        // Closing the dialog sets off a new load, which gives the second onAdReady, so the next
        // request can show again.
        assertEquals(2, count("interstitial onAdReady"));
        page.call("showInterstitialAd", "[]");
        idle();
        assertEquals(2, count("interstitial onAdShow"));
    }

    // ---------------------------------------------- full-screen video ----------------------------------------------

    @Test
    public void fullVideoShowsOnceWithin3Seconds() throws Exception {
        start(null);
        page.call("showFullVideoAd", "[]");
        idle();
        click(dialog("FULLVIDEO"), DialogInterface.BUTTON_POSITIVE);
        // Right after closing, this request is within 3 s of the first and is refused; after
        // idleFor(3) it goes through, and the second onAdShow means the ad had been loaded again.
        page.call("showFullVideoAd", "[]");
        idle();
        assertEquals(1, count("fullVideo onAdShow"));
        idleFor(3);
        page.call("showFullVideoAd", "[]");
        idle();
        assertEquals(2, count("fullVideo onAdShow"));
    }

    // ---------------------------------------------- banners and feed icon ----------------------------------------------

    @Test
    public void bannersAndFeedFollowTheLatestRequest() throws Exception {
        start(null);
        // Only the latest request counts: banner 1000003782 is turned on then off, then banner
        // 1000003774 is turned on.
        page.call("setBannerShow2", "[true]");
        page.call("setBannerShow2", "[false]");
        page.call("setBannerShow", "[true]");
        idle();
        assertFalse(adShown("1000003782"));
        assertTrue(adShown("1000003774"));
        // No idle here: HNAd.setVisibility hides a placeholder at once and posts only onAdShow.
        page.call("setBannerShow", "[false]");
        page.call("setFeedShow", "[false]");
        assertFalse(adShown("1000003774"));
        assertFalse(adShown("1000003773"));
    }

    @Test
    public void bannerRetriesSixTimes15SecondsApart() throws Exception {
        start(null);
        // No fill is turned on after start, so only the banner loads from here on fail.
        HNAd.setNoFill(true);
        page.call("setBannerShow", "[true]");
        idle();
        assertEquals(1, count("banner onAdFailed: no fill"));
        idleFor(14);
        assertEquals(1, count("banner onAdFailed: no fill"));
        idleFor(1);
        assertEquals(2, count("banner onAdFailed: no fill"));
        idleFor(15 * 10);
        // Retries come every 15 s: the first failure at 0 s, none more by 14 s, the second at 15
        // s. At 165 s, ten retry times have passed, but the count is 7 (one first failure plus six
        // retries), so the retries stop after six.
        assertEquals(7, count("banner onAdFailed: no fill"));
    }

    @Test
    public void feedShownAgain45SecondsAfterAFailure() throws Exception {
        HNAd.setNoFill(true);
        start(null);
        // The feed fails at start; the retry 45 s later finds fill again, and the placeholder
        // appears then and not before.
        HNAd.setNoFill(false);
        assertEquals(1, count("feed onAdFailed: no fill"));
        idleFor(44);
        assertFalse(adShown("1000003773"));
        idleFor(1);
        assertTrue(adShown("1000003773"));
    }

    @Test
    public void feedAndBannerRetriesEndWithTheActivity() throws Exception {
        HNAd.setNoFill(true);
        start(null);
        page.call("setBannerShow", "[true]");
        idleFor(50);
        // At 50 s the feed has failed twice (0 s and 45 s) and the banner four times (0, 15, 30
        // and 45 s).
        assertEquals(2, count("feed onAdFailed: no fill"));
        assertEquals(4, count("banner onAdFailed: no fill"));
        controller.pause().stop().destroy();
        // Another 135 s after destroy add no failures, so both retry timers must end with the
        // activity.
        idleFor(45 * 3);
        assertEquals(2, count("feed onAdFailed: no fill"));
        assertEquals(4, count("banner onAdFailed: no fill"));
    }

    // ---------------------------------------------- SDK calls ----------------------------------------------

    @Test
    public void payGivesA22DigitOrderAndLogsTheAnswer() throws Exception {
        start(null);
        page.call("pay", "[]");
        idle();
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The order id must be exactly 22 digits and the pay code test1; sent becomes true if
            // any log line matches.
            sent |= item.msg.matches("pay PayInfo\\{cpOrderId=\\d{22}, payCode=test1}");
        }
        assertTrue(sent);
        assertEquals(1, count("pay onFailure errMsg=unpaid"));
    }

    @Test
    public void checkMissingOrdersLogsTheAnswer() throws Exception {
        start(null);
        page.call("checkMissingOrders", "[]");
        idle();
        assertEquals(1, count("checkMissingOrders onFailure errMsg=no missing orders"));
    }

    @Test
    public void loginLogsTheUserOrTheFailure() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setUserName("Ann");
        // With a user set before start, the start-up login succeeds and logs the user's toString
        // as a separate line; the expected "login onSuccess " ends with a space.
        HNCUnionSDK.setUser(user);
        start(null);
        assertEquals(1, count("login onSuccess "));
        assertEquals(1, count("UserInfo{userId=u1, userName=Ann}"));

        // With the user cleared, a login requested by the page fails.
        HNCUnionSDK.setUser(null);
        page.call("login", "[]");
        idle();
        assertEquals(1, count("login onFailure errMsg=not signed in"));
    }

    @Test
    public void subscriptionQueriesReachTheSdk() throws Exception {
        start(null);
        page.call("querySubscriptionStatus", "[]");
        page.call("querySubscriptionRecords", "[]");
        idle();
        assertEquals(1, count("querySubscriptionStatus"));
        assertEquals(1, count("querySubscriptionRecords"));
    }

    @Test
    public void eventsAndGameDataReachTheSdk() throws Exception {
        start(null);
        // Arguments come from the JSON array: one string for onEvent and onEventObject, and a
        // string plus an int for onEventValue; there is no idle, so these calls are expected to
        // log at once.
        page.call("onEvent", "[\"level_start\"]");
        page.call("onEventObject", "[\"level_end\"]");
        page.call("onEventValue", "[\"coins\", 3]");
        page.call("reportUserGameInfoData", "[]");
        assertEquals(1, count("onEvent level_start"));
        // onEventObject is expected to add {ss=1} itself, and onEventValue logs an empty map
        // before the value.
        assertEquals(1, count("onEventObject level_end {ss=1}"));
        assertEquals(1, count("onEventValue coins {} 3"));
        String report = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("reportUserGameInfoData ")) {
                report = item.msg;
            }
        }
        assertNotNull(report);
        // Checks only that each key appears followed by =, not the values.
        for (String key : new String[] {"roleId", "roleName", "roleLevel", "areaId", "areaName", "chapter",
                "combatValue", "pointValue"}) {
            assertTrue(key, report.contains(key + "="));
        }
    }

    @Test
    public void specialAreaOpens() throws Exception {
        start(null);
        page.call("jumpSpecialArea", "[]");
        assertEquals(1, count("jumpSpecialArea"));
    }

    // ---------------------------------------------- back key ----------------------------------------------

    private void pressBack() {
        // Only ACTION_DOWN is sent, so the activity is expected to act on the down event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void backShowsTheExitVideoThenAsksToQuit() throws Exception {
        // With AD_11 at 100, back first shows the exit reward video, and the quit dialog appears
        // only after the video closes.
        start(adSettings("AD_11", 100));
        pressBack();
        assertEquals(1, count("rewardVideo2 onAdShow"));
        assertNull(dialog("Quit the game?"));
        click(dialog("REWARDVIDEO"), DialogInterface.BUTTON_POSITIVE);
        click(dialog("Quit the game?"), DialogInterface.BUTTON_NEGATIVE);
        // The negative answer keeps the activity running.
        assertFalse(activity.isFinishing());
        // Within 3 s of the video a second one is refused; the press asks to quit at once.
        pressBack();
        assertEquals(1, count("rewardVideo2 onAdShow"));
        assertNotNull(dialog("Quit the game?"));
    }

    @Test
    public void backExitsAtOnceWithAFullVideoAndYesEndsTheProcess() throws Exception {
        // With AD_10 at 100, back shows a full video and the quit dialog together.
        start(adSettings("AD_10", 100));
        pressBack();
        assertEquals(1, count("fullVideo onAdShow"));
        Dialog quit = dialog("Quit the game?");
        // The security manager turns System.exit into an exception; the previous one is restored
        // in finally, so that later code in the same JVM can exit normally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            click(quit, DialogInterface.BUTTON_POSITIVE);
            fail("System.exit expected");
        } catch (Throwable thrown) {
            // The trapped exit may arrive wrapped in other exceptions, so the cause chain is
            // walked until ExitTrapped is found.
            while (!(thrown instanceof ExitTrapped) && thrown.getCause() != null) {
                thrown = thrown.getCause();
            }
            assertTrue(thrown.toString(), thrown instanceof ExitTrapped);
        } finally {
            System.setSecurityManager(previous);
        }
        // Before exiting, the activity is expected to finish and kill its own process, which
        // ShadowProcess records instead of carrying out.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * A type of its own, so the cause walk can tell the trapped exit apart from any other
     * SecurityException.
     */
    @DoNotInstrument
    private static class ExitTrapped extends SecurityException {
    }

    /** Not instrumented: an instrumented permission check would call itself. */
    @DoNotInstrument
    @SuppressWarnings("removal")
    private static class ExitTrap extends SecurityManager {
        /**
         * Allows every other permission check, so that only exit is blocked.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Throws instead of returning, which stops System.exit before the JVM halts.
            throw new ExitTrapped();
        }
    }

    // ---------------------------------------------- lifecycle ----------------------------------------------

    @Test
    public void lifecycleRunsThroughEveryStep() throws Exception {
        start(null);
        // Drives each lifecycle callback once, including a new intent, a state save and a
        // configuration change to a copy of the current configuration; the test passes if none of
        // them throws and destroy completes.
        controller.pause().stop().restart().start().resume()
                .newIntent(new Intent())
                .saveInstanceState(new Bundle())
                .configurationChange(new Configuration(activity.getResources().getConfiguration()));
        // Result and permission callbacks are called directly, with empty data.
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    // ---------------------------------------------- manifest meta-data ----------------------------------------------

    @Test
    public void metaDataFromTheManifestOrTheFallback() throws Exception {
        start(null);
        // In the test manifest, channel is expected to be "default"; a missing key gives the
        // fallback.
        assertEquals("default", GameMainActivity.getMetaDataFromApplication(activity, "channel", "x"));
        assertEquals("x", GameMainActivity.getMetaDataFromApplication(activity, "missing", "x"));
        // A null context or an empty key gives "" rather than the fallback.
        assertEquals("", GameMainActivity.getMetaDataFromApplication(null, "channel", "x"));
        assertEquals("", GameMainActivity.getMetaDataFromApplication(activity, "", "x"));

        // Edits the package info that the package manager hands out, so the activity reads this
        // same bundle.
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putString("blank", "");
        // An empty value also gives the fallback.
        assertEquals("x", GameMainActivity.getMetaDataFromApplication(activity, "blank", "x"));
        shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        // With no meta-data bundle at all, the result is "", not the fallback.
        assertEquals("", GameMainActivity.getMetaDataFromApplication(activity, "channel", "x"));
    }
}
