// Stand-in for the SDK's payment result (the SDK is not in this project). The stand-in answers
// unpaid, so nothing makes one.
package com.hn.union.hnu.spg.model;

public class PaymentResultInfo {
}
