/*
 * Stand-in for Google Play billing: what a billing flow buys (the product details) and for whom
 * (the account id Rxv0n and the profile id YRTQ7 that the store keeps with the purchase).
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {

    final List<ProductDetailsParams> productDetailsParamsList;
    final String accountId;
    final String profileId;

    private BillingFlowParams(List<ProductDetailsParams> list, String accountId, String profileId) {
        this.productDetailsParamsList = list;
        this.accountId = accountId;
        this.profileId = profileId;
    }

    public static Builder hSsYqFu7() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> list = new ArrayList<>();
        private String accountId;
        private String profileId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.list = new ArrayList<>(list);
            return this;
        }

        /** The buyer's account id. */
        public Builder Rxv0n(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /** The buyer's profile id (the app puts its order id here). */
        public Builder YRTQ7(String profileId) {
            this.profileId = profileId;
            return this;
        }

        /**
         * Builds even with an empty product list, which launchBillingFlow then answers with
         * DEVELOPER_ERROR; Play billing's builder throws IllegalArgumentException here.
         */
        public BillingFlowParams hSsYqFu7() {
            return new BillingFlowParams(list, accountId, profileId);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder hSsYqFu7() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /**
             * Builds with no details set, where Play billing's builder rejects that.
             */
            public ProductDetailsParams hSsYqFu7() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
