/*
 * Stand-in for Google Play billing: a product the store knows, Rxv0n() its id and hSsYqFu7() its
 * one-time offer with the price hSsYqFu7().
 */
package com.android.billingclient.api;

public final class ProductDetails {

    private final String productId;
    private final String productType;
    private final Offer offer;

    ProductDetails(String productId, String productType, String price) {
        this.productId = productId;
        this.productType = productType;
        this.offer = new Offer(price);
    }

    public String Rxv0n() {
        return productId;
    }

    /**
     * Always an offer here, even for "subs" products, for which Play billing gives null.
     */
    public Offer hSsYqFu7() {
        return offer;
    }

    String getProductType() {
        return productType;
    }

    public static final class Offer {
        private final String formattedPrice;

        Offer(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String hSsYqFu7() {
            return formattedPrice;
        }
    }
}
