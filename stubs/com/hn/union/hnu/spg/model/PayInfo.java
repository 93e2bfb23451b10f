// Stand-in for the SDK's payment request (the SDK is not in this project).
package com.hn.union.hnu.spg.model;

public class PayInfo {

    private String cpOrderId;
    private String payCode;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    @Override
    public String toString() {
        return "PayInfo{cpOrderId=" + cpOrderId + ", payCode=" + payCode + "}";
    }
}
