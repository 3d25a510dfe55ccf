/*
 * Stand-in for Google Play billing: which purchase (by its token) BillingClient.consumeAsync
 * consumes.
 */
package billing;

public final class ConsumeRequest {

    private final String purchaseToken;

    private ConsumeRequest(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Builds with no token set; Play billing's ConsumeParams builder throws
         * IllegalArgumentException then.
         */
        public ConsumeRequest build() {
            return new ConsumeRequest(purchaseToken);
        }
    }
}
