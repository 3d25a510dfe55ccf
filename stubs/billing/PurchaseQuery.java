/*
 * Stand-in for Google Play billing: which product type BillingClient.queryPurchasesAsync lists
 * the owned purchases of.
 */
package billing;

public final class PurchaseQuery {

    private final String productType;

    private PurchaseQuery(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getProductType() {
        return productType;
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * Builds with no type set; Play billing's QueryPurchasesParams builder throws
         * IllegalArgumentException then.
         */
        public PurchaseQuery build() {
            return new PurchaseQuery(productType);
        }
    }
}
