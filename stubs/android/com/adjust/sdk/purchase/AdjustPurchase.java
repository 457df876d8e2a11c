package com.adjust.sdk.purchase;

/**
 * Stand-in for the Adjust purchase SDK (a purchase verification service that is not served). It
 * never verifies a purchase: every verification reports "not verified".
 */
public final class AdjustPurchase {

    /** Result of a verification. */
    public static final class VerificationInfo {
        public final boolean verified;
        public final String message;

        VerificationInfo(boolean verified, String message) {
            this.verified = verified;
            this.message = message;
        }
    }

    public interface OnVerificationFinished {
        void onVerificationFinished(VerificationInfo info);
    }

    private static ADJPConfig config_ = null;

    private AdjustPurchase() {
    }

    public static synchronized void init(ADJPConfig config) {
        config_ = config;
    }

    public static void verifyPurchase(String sku, String purchaseToken, String developerPayload, OnVerificationFinished callback) {
        String message = config_ == null ? "not initialised" : "purchase verification is not available";
        callback.onVerificationFinished(new VerificationInfo(false, message));
    }
}
