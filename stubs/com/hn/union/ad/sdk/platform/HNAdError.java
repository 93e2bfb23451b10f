// Stand-in for the ad SDK's error (the SDK is not in this project): a message.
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
