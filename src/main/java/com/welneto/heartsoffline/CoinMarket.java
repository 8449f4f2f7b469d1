/*
 * Shows a horizontal list of chip packs and runs their purchases through a PurchaseListener.
 * onCreate creates the listener, sizes the views, attaches the adapter and schedules a fallback
 * five seconds later. populateCoinItems builds the items only once, one second after its first
 * call. That first call comes either from the store's details callback or from the fallback with
 * null. Until the items exist, each row shows only a progress bar. A completed purchase adds chips
 * through GamePreferences and opens a dialog, and the close button releases the listener and
 * clears the static instance.
 */
package com.welneto.heartsoffline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import billing.CoinItem;
import billing.PurchaseListener;

import com.android.billingclient.api.l_2;
import com.ironsource.mediationsdk.IronSource;

import history.DialogAction;
import history.DialogBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Achievement;
import utility.AchievementDialog;
import utility.CurrencyFormatter;
import utility.GamePreferences;
import utility.SoundPlayer;

public class CoinMarket extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared when the close button is pressed and in onDestroy, so
     * getInstance returns null when no market screen is open.
     */
    public static CoinMarket instance;
    final String TAG = "TrivialDrive";
    SoundPlayer soundPlayer;
    Button closeButton;
    private ArrayList<CoinItem> coinItems;
    /**
     * All buy buttons share this value, so the 600 ms tap guard works across items. It starts at
     * 0, so the first tap always passes.
     */
    private long lastClickTime = 0;
    private PurchaseListener purchaseListener;
    TextView removeAdsLabel;
    private RecyclerView recyclerView;
    /**
     * The first call to populateCoinItems sets this flag, and any later call is then ignored,
     * whether it comes from the store response or the fallback.
     */
    boolean skuRequested;

    /**
     * The item count follows the product ids rather than coinItems, so placeholder rows with
     * progress bars show before any data is loaded.
     */
    private class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.CoinViewHolder> {
        /**
         * These three fields are scratch values that onBindViewHolder overwrites for each view it
         * sizes. They hold no state between binds.
         */
        FrameLayout.LayoutParams frameParams;
        int scaledSize;
        LinearLayout.LayoutParams linearParams;

        public class CoinViewHolder extends RecyclerView.ViewHolder {
            FrameLayout containerView;
            LinearLayout chipsContainer;
            ImageView coinImage;
            ImageView coinDeckImage;
            TextView qtyLabel;
            TextView priceLabel;
            Button purchaseButton;
            ProgressBar progressBar;

            public CoinViewHolder(View view) {
                super(view);
                this.containerView = (FrameLayout) view.findViewById(R.id.MainContainer);
                this.chipsContainer = (LinearLayout) view.findViewById(R.id.chipsContainer);
                this.coinImage = (ImageView) view.findViewById(R.id.CoinImage);
                this.coinDeckImage = (ImageView) view.findViewById(R.id.CoinDeck);
                this.qtyLabel = (TextView) view.findViewById(R.id.CoinQty);
                this.priceLabel = (TextView) view.findViewById(R.id.Price);
                this.purchaseButton = (Button) view.findViewById(R.id.btnPurchase);
                this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            }
        }

        @Override
        public int getItemCount() {
            if (CoinMarket.this.isFinishing() || CoinMarket.this.purchaseListener == null) {
                return 0;
            }
            // populateCoinItems builds exactly one item per product id, so once coinItems is set,
            // every position from 0 up to this count has an item.
            return CoinMarket.this.purchaseListener.productIds.length;
        }

        @Override
        public CoinViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The attach flag is false because RecyclerView adds the row view to the parent
            // itself.
            return new CoinViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coinmarketitem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(CoinViewHolder coinViewHolder, final int position) {
            // Sizes are taken from a 198-unit design cell. For example, scaleHeight(198) = 396
            // gives width 238 and right margin 14. scaledSize is reused as scratch for each view
            // below.
            this.scaledSize = BaseActivity.scaleHeight(198);
            this.frameParams = (FrameLayout.LayoutParams) coinViewHolder.containerView.getLayoutParams();
            FrameLayout.LayoutParams containerParams = this.frameParams;
            int containerSize = this.scaledSize;
            containerParams.height = containerSize;
            containerParams.width = (containerSize * 119) / 198;
            containerParams.rightMargin = (containerSize * 7) / 198;
            this.scaledSize = BaseActivity.scaleHeight(3);
            this.frameParams = (FrameLayout.LayoutParams) coinViewHolder.chipsContainer.getLayoutParams();
            this.frameParams.topMargin = this.scaledSize;
            this.scaledSize = BaseActivity.scaleHeight(23);
            this.linearParams = (LinearLayout.LayoutParams) coinViewHolder.coinImage.getLayoutParams();
            LinearLayout.LayoutParams imageParams = this.linearParams;
            int imageSize = this.scaledSize;
            imageParams.height = imageSize;
            imageParams.width = imageSize;
            BaseActivity.applyTextStyle(coinViewHolder.qtyLabel, 20);
            this.scaledSize = BaseActivity.scaleHeight(65);
            this.frameParams = (FrameLayout.LayoutParams) coinViewHolder.coinDeckImage.getLayoutParams();
            FrameLayout.LayoutParams deckParams = this.frameParams;
            int deckSize = this.scaledSize;
            deckParams.width = deckSize;
            deckParams.height = deckSize;
            // With scaleHeight(65) = 130, the deck image is 130 by 130 and its bottom margin is
            // 130*19/65 = 38.
            deckParams.bottomMargin = (deckSize * 19) / 65;
            this.scaledSize = BaseActivity.scaleHeight(35);
            this.frameParams = (FrameLayout.LayoutParams) coinViewHolder.priceLabel.getLayoutParams();
            this.frameParams.topMargin = this.scaledSize;
            BaseActivity.applyTextStyle(coinViewHolder.priceLabel, 20);
            this.scaledSize = BaseActivity.scaleHeight(37);
            this.frameParams = (FrameLayout.LayoutParams) coinViewHolder.purchaseButton.getLayoutParams();
            FrameLayout.LayoutParams buttonParams = this.frameParams;
            int buttonSize = this.scaledSize;
            buttonParams.height = buttonSize;
            // With scaleHeight(37) = 74, the button is 74*90/37 = 180 wide and its bottom margin
            // is 74*7/37 = 14.
            buttonParams.width = (buttonSize * 90) / 37;
            buttonParams.bottomMargin = (buttonSize * 7) / 37;
            BaseActivity.applyTextStyle(coinViewHolder.purchaseButton, 16);
            // Items are not loaded yet: show the progress bar only.
            if (CoinMarket.this.coinItems == null) {
                coinViewHolder.progressBar.setVisibility(View.VISIBLE);
                return;
            }
            coinViewHolder.progressBar.setVisibility(View.GONE);
            coinViewHolder.qtyLabel.setAllCaps(true);
            // The chip count comes from parseChipCount, so "Remove Ads" and "Watch" packs format a
            // count of 0.
            coinViewHolder.qtyLabel.setText(CurrencyFormatter.getInstance().formatLabel(getItem(position).getChips(), true));
            coinViewHolder.coinImage.setVisibility(View.VISIBLE);
            coinViewHolder.coinDeckImage.setImageResource(getItem(position).getImageResId());
            // The price is either the text from the store details or the "price" entry in the
            // local JSON, depending on how populateCoinItems built the item.
            coinViewHolder.priceLabel.setText(getItem(position).getPrice());
            coinViewHolder.purchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignore taps that follow the previous one within 600 ms.
                    if (SystemClock.elapsedRealtime() - CoinMarket.this.lastClickTime >= 600) {
                        CoinMarket.this.lastClickTime = SystemClock.elapsedRealtime();
                        CoinMarket.this.soundPlayer.playClick();
                        // Connectivity is checked first, so no purchase is attempted while
                        // offline.
                        if (!GamePreferences.isNetworkConnected(CoinMarket.this)) {
                            Toast.makeText(CoinMarket.this, CoinMarket.this.getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                        } else if (CoinAdapter.this.getItem(position).getSkuDetails() == null) {
                            Toast.makeText(CoinMarket.this, R.string.SomethingWrong, Toast.LENGTH_SHORT).show();
                        } else {
                            // The result comes back through onPurchasesUpdated or
                            // onPurchasesCanceled on the listener.
                            CoinMarket.this.purchaseListener.launchPurchase(CoinAdapter.this.getItem(position));
                        }
                    }
                }
            });
        }

        public CoinItem getItem(int position) {
            // This throws if coinItems is null. Binding calls it only after the null check, and
            // the click listener is set only after that check.
            return CoinMarket.this.coinItems.get(position);
        }
    }

    private void setupRecyclerView() {
        this.recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // Scrolls horizontally.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView.setAdapter(new CoinAdapter());
        findViewById(R.id.btnClose).setOnClickListener(this);
    }

    // Builds the coin items once, from the local JSON and, when available, the store's prices.
    private void populateCoinItems(final List<l_2> list) {
        if (!this.skuRequested) {
            this.skuRequested = true;
            // The one-second delay is posted on the main looper, so coinItems is assigned and the
            // adapter refreshed on the UI thread that binds the rows.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!CoinMarket.this.isFinishing()) {
                        try {
                            JSONArray coinArray = new JSONArray(CoinMarket.this.readAssetJson("coinmarket"));
                            boolean useLocalPrices = true;
                            // The store list is used only when it has entries, so an empty list
                            // falls back to the local JSON prices, just as null does.
                            if (list != null && list.size() > 0) {
                                useLocalPrices = false;
                            }
                            CoinMarket.this.coinItems = new ArrayList<>();
                            // The JSON array and the store list are both read at index i. Both
                            // must list at least as many entries as there are product ids, in the
                            // same order.
                            for (int i = 0; i < CoinMarket.this.purchaseListener.productIds.length; i++) {
                                JSONObject coinJson = coinArray.getJSONObject(i);
                                ArrayList<CoinItem> items = CoinMarket.this.coinItems;
                                CoinMarket coinMarket = CoinMarket.this;
                                // The arguments are the product id, the parsed chip count, the
                                // price text and the drawable found by name, where getIdentifier
                                // gives 0 when no drawable matches. The last argument is the store
                                // details, or null when local prices are used.
                                CoinItem coinItem = new CoinItem(coinMarket.purchaseListener.productIds[i], coinMarket.parseChipCount(coinJson.getString("chips")), useLocalPrices ? coinJson.getString("price") : ((l_2) list.get(i)).a().a(), CoinMarket.this.getResources().getIdentifier(coinJson.getString("coinstackimage"), "drawable", CoinMarket.this.getPackageName()), useLocalPrices ? null : (l_2) list.get(i));
                                items.add(coinItem);
                            }
                            CoinMarket.this.refreshRecyclerView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 1000);
        }
    }

    private void initPurchaseListener() {
        this.purchaseListener = new PurchaseListener() {
            @Override
            public void onPurchasesCanceled() {
                Log.d("TrivialDrive", "onPurchasesCanceled(CoinMarket): ");
                CoinMarket coinMarket = CoinMarket.this;
                // showDialog moves to the UI thread itself, so this callback can run on any
                // thread.
                coinMarket.showDialog(coinMarket.loadString(R.string._TextALERT), CoinMarket.this.loadString(R.string._TextUnableToPurchase));
            }

            @Override
            public void onSkuDetailsResponse(List<l_2> list) {
                Log.d("TrivialDrive", "onSkuDetailsResponse(CoinMarket): ");
                // If this response arrives after the five-second fallback has already started the
                // build, skuRequested makes it a no-op and the local prices stay.
                CoinMarket.this.populateCoinItems(list);
            }

            @Override
            public void onPurchasesUpdated(CoinItem coinItem, int count) {
                Log.d("TrivialDrive", "onPurchasesUpdated(CoinMarket): ");
                GamePreferences preferences = GamePreferences.getInstance();
                long chips = GamePreferences.getInstance().getChips();
                long amount = coinItem.getChips();
                long quantity = (long) count;
                // A purchase of count packs adds the pack's chips times count. For example, 1,000
                // chips plus a 5,000-chip pack bought twice gives 11,000.
                preferences.setChips(chips + (amount * quantity));
                GamePreferences.getInstance().setPurchase(true);
                GamePreferences.getInstance();
                // When addToLevel returns true, an achievement dialog appears that lists the
                // RemoveAds display name.
                if (GamePreferences.addToLevel(Achievement.RemoveAds.key, 1)) {
                    new AchievementDialog(CoinMarket.this, new ArrayList<String>() {
                        {
                            add(Achievement.RemoveAds.getDisplayName(CoinMarket.this));
                        }
                    }, null);
                }
                CoinMarket coinMarket = CoinMarket.this;
                // The message shows the total chips added, using the same product as the balance
                // update, for example 10,000 for a 5,000-chip pack bought twice.
                coinMarket.showDialog(coinMarket.loadString(R.string.congrats_txt), CoinMarket.this.loadString(R.string.Congratulations_msg) + " " + CurrencyFormatter.getInstance().format(coinItem.getChips() * quantity) + " " + CoinMarket.this.loadString(R.string.CoinsAddedto));
            }
        };
        // The listener is created and initialised before setupRecyclerView, so getItemCount finds
        // it when the adapter first asks for rows.
        this.purchaseListener.init(this);
    }

    @SuppressLint("WrongViewCast")
    private void layoutViews() {
        // All sizes here come from a 300-unit design height. For example, scaleHeight(300) = 600
        // gives a width of 600*545/300 = 1090 and side margins of 600*12/300 = 24.
        int containerHeight = BaseActivity.scaleHeight(300);
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) findViewById(R.id.CoinMarketContainer).getLayoutParams();
        containerParams.width = (containerHeight * 545) / 300;
        int sideMargin = (containerHeight * 12) / 300;
        containerParams.setMargins(sideMargin, 0, sideMargin, 0);
        containerParams.height = containerHeight;
        TextView title = (TextView) findViewById(R.id.Title);
        ((FrameLayout.LayoutParams) title.getLayoutParams()).topMargin = BaseActivity.scaleHeight(5);
        BaseActivity.applyTextStyle(title, 33);
        this.removeAdsLabel = (TextView) findViewById(R.id.tvRemoveAds);
        ((FrameLayout.LayoutParams) this.removeAdsLabel.getLayoutParams()).topMargin = BaseActivity.scaleHeight(56);
        BaseActivity.applyTextStyle(this.removeAdsLabel, 20);
        int listHeight = BaseActivity.scaleHeight(200);
        FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams) findViewById(R.id.mRecyclerView).getLayoutParams();
        listParams.height = listHeight;
        // The list's top margin is 35/200 of its height, for example 70 when the height is 400.
        listParams.topMargin = (listHeight * 35) / 200;
        this.closeButton = (Button) findViewById(R.id.btnClose);
        int closeSize = BaseActivity.scaleHeight(50);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) this.closeButton.getLayoutParams();
        closeParams.width = closeSize;
        closeParams.height = closeSize;
        // The close button is square, and its top margin is one fifth of its side.
        closeParams.topMargin = (closeSize * 10) / 50;
        this.closeButton.setOnClickListener(this);
    }

    // Non-numeric entries count as zero chips.
    private long parseChipCount(String chips) {
        // These two labels name packs that have no chip count, so they count as 0.
        if (chips.equalsIgnoreCase("Remove Ads") || chips.equalsIgnoreCase("Watch")) {
            return 0;
        }
        // Thousands separators are removed first, so "10,000" becomes 10000. Any other text throws
        // NumberFormatException.
        return Long.parseLong(chips.replace(",", ""));
    }

    public static CoinMarket getInstance() {
        return instance;
    }

    private void showDialog(final String title, final String message) {
        // The dialog is always built on the UI thread, even when billing callbacks arrive on
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogBuilder dialogBuilder = new DialogBuilder(CoinMarket.this);
                dialogBuilder.setTitle(title);
                dialogBuilder.setMessage(message);
                dialogBuilder.setPositiveButton("OK", R.drawable.sendbutton, new DialogAction() {
                    @Override
                    public void onClick(Dialog dialog) {
                        CoinMarket.this.soundPlayer.playClick();
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
            }
        });
    }

    public void refreshRecyclerView() {
        // Before setupRecyclerView has run there is no view or adapter, and the call does nothing.
        if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
            ((CoinAdapter) this.recyclerView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Both setup methods register this activity for the same close button, and only that view
        // is handled here.
        if (view == this.closeButton) {
            this.soundPlayer.playClick();
            // The billing listener is released before finish, and the static instance is cleared
            // at once rather than waiting for onDestroy.
            this.purchaseListener.release();
            instance = null;
            finish();
            // Zero means no enter animation for the screen underneath, while this screen leaves
            // with the intoright animation.
            overridePendingTransition(0, R.anim.intoright);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The extra theme style is applied only on API 26, and it must be applied before
        // super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(bundle);
        setupImmersiveMode();
        setContentView(R.layout.coinmarket);
        instance = this;
        this.soundPlayer = SoundPlayer.getInstance(getApplicationContext());
        // The order matters: the listener must exist before the adapter is attached, and
        // layoutViews sizes the views from the layout that was just inflated.
        initPurchaseListener();
        layoutViews();
        setupRecyclerView();
        // Fall back to the local prices if no store details arrive in time.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fallback does nothing if the screen is already closing.
                if (!CoinMarket.this.isFinishing()) {
                    // Passing null makes the build use local JSON prices, unless a store response
                    // has already started the build.
                    CoinMarket.this.populateCoinItems(null);
                }
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        Log.d("TrivialDrive", "Destroying helper.");
        // System.gc only asks for a collection, and the runtime may ignore it.
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The IronSource SDK is told about each pause and resume of this activity.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared formatter and the SDK are updated only when restartIfPidChanged returns
        // false.
        if (!restartIfPidChanged()) {
            // CurrencyFormatter keeps static references to this activity so that it can use it
            // while the screen is in front.
            CurrencyFormatter.currentActivity = this;
            CurrencyFormatter.currentContext = this;
            IronSource.onResume(this);
        }
    }

    public String readAssetJson(String name) {
        String folder = "json/";
        String extension = ".json";
        try {
            InputStream stream = getAssets().open(folder + name + extension);
            // The buffer is sized from available() and then filled by a single read call.
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            // The asset bytes are decoded as UTF-8.
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the method returns null rather than throwing, so callers get no JSON
            // text.
            return null;
        }
    }
}
