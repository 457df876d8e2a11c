package com.adjust.sdk.purchase;

/**
 * Stand-in for the Adjust purchase SDK's ADJPConfig (purchase verification service, not served):
 * holds the app token and environment given to AdjustPurchase.init.
 */
public class ADJPConfig {

    final String appToken;
    final String environment;

    public ADJPConfig(String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }
}
