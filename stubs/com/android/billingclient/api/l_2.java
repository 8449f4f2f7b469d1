// Stand-in for the Play Billing library's product details (one product the store sells), as
// billing.PurchaseListener and CoinMarket use them.
package com.android.billingclient.api;

/**
 * One product the store sells: its id and its offer. a().a() gives the price as the store formats
 * it.
 */
public class l_2 {
    final String productId;
    private final Offer offer;

    l_2(String productId, String formattedPrice) {
        this.productId = productId;
        this.offer = new Offer(formattedPrice);
    }

    /**
     * The one-time purchase offer of this product.
     */
    public Offer a() {
        return offer;
    }

    /**
     * A price offer; a() gives its formatted price.
     */
    public static class Offer {
        private final String formattedPrice;

        Offer(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String a() {
            return formattedPrice;
        }
    }
}
