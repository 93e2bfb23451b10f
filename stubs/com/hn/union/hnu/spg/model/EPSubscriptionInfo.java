// Stand-in for the SDK's subscription record (the SDK is not in this project).
package com.hn.union.hnu.spg.model;

public class EPSubscriptionInfo {

    private String payCode;
    private boolean subsValid;
    private long purchaseTime;
    private long expirationDate;

    public String getPayCode() {
        return payCode;
    }

    public boolean isSubsValid() {
        return subsValid;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public long getExpirationDate() {
        return expirationDate;
    }
}
