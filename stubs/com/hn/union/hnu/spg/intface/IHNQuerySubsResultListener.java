// Stand-in for the SDK's subscription query listener (the SDK is not in this project).
package com.hn.union.hnu.spg.intface;

import com.hn.union.hnu.spg.model.EPSubscriptionInfo;

import java.util.List;

public interface IHNQuerySubsResultListener {

    void onSuccess(List<EPSubscriptionInfo> subscriptionInfos);

    void onFailure(String err);
}
