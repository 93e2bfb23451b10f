// Stand-in for the ad SDK's ad slot (the ad service is not rebuilt). An ad loads at once unless
// its slot id is empty or no fill is set by a test; a full-screen ad is a plain dialog, and a
// banner or feed ad a plain placeholder view on the activity's window. Callbacks come on the main
// looper.
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

public class HNAd {

    private static boolean noFill;

    private final Activity activity;
    private final IHNAdListener listener;
    private final HNAdType type;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private String slotId;
    private TextView placeholder;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
    }

    /** For tests: while true, every load fails as if the ad network had no ad to give. */
    public static void setNoFill(boolean noFill) {
        HNAd.noFill = noFill;
    }

    public void loadAd(final String id) {
        slotId = id;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id) || noFill) {
                    ready = false;
                    listener.onAdFailed(new HNAdError(TextUtils.isEmpty(id) ? "empty slot id" : "no fill"));
                } else {
                    ready = true;
                    listener.onAdReady();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String id) {
        if (type == HNAdType.BANNER || type == HNAdType.FEED) {
            loadAd(id);
            return;
        }
        final boolean wasReady = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!wasReady) {
                    listener.onAdFailed(new HNAdError("ad not ready"));
                    return;
                }
                listener.onAdShow();
                new AlertDialog.Builder(activity)
                        .setMessage(type + " ad")
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (type == HNAdType.REWARDVIDEO) {
                                    listener.onAdReward();
                                }
                                listener.onAdDismissed();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                listener.onAdDismissed();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Banner and feed: shows or hides the placeholder, tagged with its slot id; onAdShow when it
     * appears.
     */
    public void setVisibility(boolean show) {
        if (placeholder == null) {
            if (!show) {
                return;
            }
            placeholder = new TextView(activity);
            placeholder.setTag(slotId);
            placeholder.setText(type == HNAdType.BANNER ? "Banner ad" : "Ad");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(type == HNAdType.BANNER ? Color.rgb(0x2e, 0x7d, 0x32) : Color.rgb(0xc6, 0x28, 0x28));
            int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
            activity.addContentView(placeholder, type == HNAdType.BANNER
                    ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, size, Gravity.BOTTOM)
                    : new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            placeholder.setVisibility(View.GONE);
        }
        if (show && placeholder.getVisibility() != View.VISIBLE) {
            placeholder.setVisibility(View.VISIBLE);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                }
            });
        } else if (!show) {
            placeholder.setVisibility(View.GONE);
        }
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
