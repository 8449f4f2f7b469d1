// Stand-in for the Play Billing client that billing.PurchaseListener talks to. No store can be
// reached here, so it answers as for a player who has paid nothing: no product details and no
// approved purchase. Only a test's own call, putting products into testProducts, makes it serve
// those products' details and approve their purchase.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A connection to the store. Its answers reach the Listener on the main looper.
 */
public class StoreClient {
    /**
     * Products a test lets the store serve and sell: product id to formatted price. Nothing else
     * fills it.
     */
    public static final Map<String, String> testProducts = new HashMap<>();

    /**
     * Hears the store's answers.
     */
    public interface Listener {
        void onDetails(List<l_2> details);

        void onPurchased(l_2 details, int count);

        void onCanceled();
    }

    private final Handler handler;
    private final Listener listener;

    public StoreClient(Context context, Listener listener) {
        this.handler = new Handler(context.getMainLooper());
        this.listener = listener;
    }

    /**
     * Answers with the details of those asked products the store sells, in the order asked.
     */
    public void queryDetails(String[] productIds) {
        final List<l_2> details = new ArrayList<>();
        for (String productId : productIds) {
            String price = testProducts.get(productId);
            if (price != null) {
                details.add(new l_2(productId, price));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDetails(details);
            }
        });
    }

    /**
     * Buys one of the product: approved while the store sells it, otherwise canceled.
     */
    public void purchase(final l_2 details) {
        final boolean approved = testProducts.containsKey(details.productId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (approved) {
                    listener.onPurchased(details, 1);
                } else {
                    listener.onCanceled();
                }
            }
        });
    }

    /**
     * Closes the connection: answers not delivered yet are dropped.
     */
    public void end() {
        handler.removeCallbacksAndMessages(null);
    }
}
