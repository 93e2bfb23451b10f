// Stand-in for the SDK's custom-data listener (the SDK is not in this project).
package com.hn.union.ad.sdk.platform;

public interface IHNCustomListener {

    void onSuccess(String data);

    void onFail(String message);
}
