package billing;

import com.android.billingclient.api.l_2;

/**
 * One coin pack of the market: its product id, chips, the price shown, its image and the store's
 * details (null when the store gave none, so it cannot be bought).
 */
public class CoinItem {
    private final String productId;
    private final long chips;
    private final String price;
    private final int imageResId;
    private final l_2 skuDetails;

    public CoinItem(String productId, long chips, String price, int imageResId, l_2 skuDetails) {
        this.productId = productId;
        this.chips = chips;
        this.price = price;
        this.imageResId = imageResId;
        this.skuDetails = skuDetails;
    }

    public long getChips() {
        return chips;
    }

    public String getPrice() {
        return price;
    }

    public int getImageResId() {
        return imageResId;
    }

    public l_2 getSkuDetails() {
        return skuDetails;
    }
}
