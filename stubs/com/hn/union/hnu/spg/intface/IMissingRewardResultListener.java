// Stand-in for the SDK's missing-order listener (the SDK is not in this project).
package com.hn.union.hnu.spg.intface;

import com.hn.union.hnu.spg.model.PaymentResultInfo;

public interface IMissingRewardResultListener {

    void onSuccess(PaymentResultInfo paymentResultInfo);

    void onFailure(String message);
}
