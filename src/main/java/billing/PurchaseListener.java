package billing;

import android.app.Activity;

import com.android.billingclient.api.StoreClient;
import com.android.billingclient.api.l_2;

import java.util.List;

/**
 * Talks to the store for the coin market: asks for the details of productIds, launches purchases
 * and reports the store's answers through the three callbacks, on the main thread.
 */
public abstract class PurchaseListener {
    /**
     * One product per entry of assets/json/coinmarket.json, in the same order.
     */
    public final String[] productIds = {"chips_25000", "chips_100000", "chips_500000", "chips_2000000", "chips_10000000"};
    private StoreClient client;
    private CoinItem pendingItem;

    /**
     * The store's details for productIds, in their order; empty when the store gave none.
     */
    public abstract void onSkuDetailsResponse(List<l_2> list);

    /**
     * The purchase of coinItem went through, count times.
     */
    public abstract void onPurchasesUpdated(CoinItem coinItem, int count);

    /**
     * The purchase failed or was canceled.
     */
    public abstract void onPurchasesCanceled();

    /**
     * Connects to the store and asks for the details of productIds.
     */
    public void init(Activity activity) {
        client = new StoreClient(activity, new StoreClient.Listener() {
            @Override
            public void onDetails(List<l_2> details) {
                onSkuDetailsResponse(details);
            }

            @Override
            public void onPurchased(l_2 details, int count) {
                onPurchasesUpdated(pendingItem, count);
            }

            @Override
            public void onCanceled() {
                onPurchasesCanceled();
            }
        });
        client.queryDetails(productIds);
    }

    /**
     * Buys the item's product; it needs the store's details (getSkuDetails() not null).
     */
    public void launchPurchase(CoinItem coinItem) {
        pendingItem = coinItem;
        client.purchase(coinItem.getSkuDetails());
    }

    /**
     * Lets go of the store connection; answers not delivered yet are dropped.
     */
    public void release() {
        client.end();
        client = null;
    }
}
