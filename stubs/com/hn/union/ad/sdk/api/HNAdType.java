// Stand-in for the ad SDK's ad types (the SDK is not in this project).
package com.hn.union.ad.sdk.api;

public enum HNAdType {
    BANNER, INTERSTITIAL, REWARDVIDEO, FULLVIDEO, FEED
}
