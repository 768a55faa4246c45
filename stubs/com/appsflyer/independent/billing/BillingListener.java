/*
 * Stand-in for the billing SDK's listener (the SDK can't be had here).
 */
package com.appsflyer.independent.billing;

public interface BillingListener {
    void onBillingPurchasesResult(int responseCode);

    void onBillingSubscribePurchased(String product_id);

    void onBillingIapPurchased(String product_id, String mstore);

    void onBillingQueryItemDetailsFinished();
}
