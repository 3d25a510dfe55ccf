/*
 * Stand-in for Google Play billing: the products (id and type) a product details query asks for.
 * hSsYqFu7() starts a builder, and a builder's hSsYqFu7() builds.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {

    private final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder hSsYqFu7() {
        return new Builder();
    }

    List<Product> getProductList() {
        return productList;
    }

    public static final class Builder {
        private List<Product> productList = new ArrayList<>();

        public Builder setProductList(List<Product> productList) {
            this.productList = new ArrayList<>(productList);
            return this;
        }

        /**
         * Builds with an empty list or with mixed product types, while Play billing's builder
         * throws IllegalArgumentException for either.
         */
        public QueryProductDetailsParams hSsYqFu7() {
            return new QueryProductDetailsParams(productList);
        }
    }

    public static final class Product {
        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder hSsYqFu7() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            /** The product id. */
            public Builder Rxv0n(String productId) {
                this.productId = productId;
                return this;
            }

            /** The product type, "inapp" or "subs". */
            public Builder YRTQ7(String productType) {
                this.productType = productType;
                return this;
            }

            /**
             * Builds with a null id or type, while Play billing's builder throws then.
             */
            public Product hSsYqFu7() {
                return new Product(productId, productType);
            }
        }
    }
}
