// Stand-in for the SDK's sign-in, billing, remote-settings, reporting and quit service (the
// service is not rebuilt). Billing answers unpaid, sign-in fails and remote settings are missing
// unless a test's own call set a user or the settings text. What the game sends is logged.
// Callbacks come on the main looper.
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNEPayResultListener;
import com.hn.union.hnu.spg.intface.IHNQuerySubsResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.intface.IMissingRewardResultListener;
import com.hn.union.hnu.spg.model.EPSubscriptionInfo;
import com.hn.union.hnu.spg.model.PayInfo;
import com.hn.union.hnu.spg.model.UserInfo;

import java.util.ArrayList;
import java.util.Map;

public class HNCUnionSDK {

    private static final String TAG = "HNCUnionSDK";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static String customData;
    private static UserInfo user;

    /** For tests: the text that requestCustomData answers, or null for no settings. */
    public static void setCustomData(String data) {
        customData = data;
    }

    /** For tests: the user that login answers, or null for a failed sign-in. */
    public static void setUser(UserInfo userInfo) {
        user = userInfo;
    }

    public static void onMainActivityCreate(Activity activity) {
    }

    public static void requestCustomData(Activity activity, final IHNCustomListener listener) {
        final String data = customData;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    listener.onFail("no custom data");
                } else {
                    listener.onSuccess(data);
                }
            }
        });
    }

    public static void pay(Activity activity, PayInfo payInfo, final IHNEPayResultListener listener) {
        Log.i(TAG, "pay " + payInfo);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure("unpaid");
            }
        });
    }

    public static void checkMissingOrders(Activity activity, final IMissingRewardResultListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure("no missing orders");
            }
        });
    }

    public static void login(Activity activity, final IHNELoginResultListener listener) {
        final UserInfo userInfo = user;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (userInfo == null) {
                    listener.onFailure("not signed in");
                } else {
                    listener.onSuccess(userInfo);
                }
            }
        });
    }

    public static void querySubscriptionStatus(Activity activity, IHNQuerySubsResultListener listener) {
        querySubscriptions("querySubscriptionStatus", listener);
    }

    public static void querySubscriptionRecords(Activity activity, IHNQuerySubsResultListener listener) {
        querySubscriptions("querySubscriptionRecords", listener);
    }

    private static void querySubscriptions(String query, final IHNQuerySubsResultListener listener) {
        Log.i(TAG, query);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(new ArrayList<EPSubscriptionInfo>());
            }
        });
    }

    public static void quit(Activity activity, final IHNQuitResultListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuit();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public static void onEvent(Activity activity, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void onEventObject(Activity activity, String eventId, Map<String, String> params) {
        Log.i(TAG, "onEventObject " + eventId + " " + params);
    }

    public static void onEventValue(Activity activity, String eventId, Map<String, String> params, int value) {
        Log.i(TAG, "onEventValue " + eventId + " " + params + " " + value);
    }

    public static void reportUserGameInfoData(Activity activity, Map<String, String> params) {
        Log.i(TAG, "reportUserGameInfoData " + params);
    }

    public static void jumpSpecialArea(Activity activity) {
        Log.i(TAG, "jumpSpecialArea");
    }

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
