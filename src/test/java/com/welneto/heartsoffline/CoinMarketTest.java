/*
 * Exercises the CoinMarket screen under Robolectric. Each test optionally fills
 * StoreClient.testProducts to stand for store prices, opens the activity, and moves the paused
 * main looper clock forward. It then checks the shop cells, toasts, the chip balance and the
 * dialogs Robolectric recorded as shown. Static state on StoreClient, CoinMarket and
 * CurrencyFormatter outlives a single test, so tearDown resets it after every test.
 */
package com.welneto.heartsoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.StoreClient;

import history.DialogBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import utility.Achievement;
import utility.AchievementDialog;
import utility.CurrencyFormatter;
import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class CoinMarketTest {
    private CoinMarket market;

    @After
    public void tearDown() {
        // Clearing these statics keeps one test's store products, activity instance or formatter
        // context from reaching the next test in the same JVM.
        StoreClient.testProducts.clear();
        CoinMarket.instance = null;
        CurrencyFormatter.currentActivity = null;
        CurrencyFormatter.currentContext = null;
    }

    /**
     * Advances the main looper clock by ms and runs every task that falls due within that span, so
     * posted or delayed work happens when the test chooses.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void open() {
        market = Robolectric.buildActivity(CoinMarket.class).setup().get();
        // Running two seconds of looper time lets work posted during startup finish before any
        // assertion reads the cells.
        idle(2000);
    }

    private void storeSells() {
        // The store prices are "EUR 1" to "EUR 5" in id order, so chips_100000 at index 1 gets
        // "EUR 2".
        String[] ids = {"chips_25000", "chips_100000", "chips_500000", "chips_2000000", "chips_10000000"};
        for (int i = 0; i < ids.length; i++) {
            StoreClient.testProducts.put(ids[i], "EUR " + (i + 1));
        }
    }

    private View cell(int i) {
        // Returns the i-th child view, which matches adapter position i only while all rows are
        // laid out with no scrolling.
        return ((RecyclerView) market.findViewById(R.id.mRecyclerView)).getChildAt(i);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void tapBuy(int i) {
        cell(i).findViewById(R.id.btnPurchase).performClick();
    }

    /**
     * Robolectric keeps every dialog it has shown, dismissed ones included, so counts taken from
     * this list grow over a test.
     */
    private static <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) found.add(type.cast(d));
        }
        return found;
    }

    @Test
    public void listsLocalPacksWhenStoreGivesNothing() {
        open();
        // With no store products the cells keep these local quantities, dollar prices and stack
        // images, and none shows its progress bar.
        String[] chips = {"25K", "100K", "500K", "2M", "10M"};
        String[] prices = {"$0.99", "$2.99", "$9.99", "$29.99", "$99.99"};
        int[] images = {R.drawable.coinitem_stack1, R.drawable.coinitem_stack2, R.drawable.coinitem_stack3,
                R.drawable.coinitem_stack4, R.drawable.coinitem_stack5};
        for (int i = 0; i < 5; i++) {
            assertEquals(chips[i], text(cell(i), R.id.CoinQty));
            assertEquals(prices[i], text(cell(i), R.id.Price));
            ImageView deck = cell(i).findViewById(R.id.CoinDeck);
            assertEquals(images[i], shadowOf(deck.getDrawable()).getCreatedFromResId());
            assertEquals(View.GONE, cell(i).findViewById(R.id.progressBar).getVisibility());
        }
    }

    @Test
    public void purchaseTapWithoutDetailsOrNetworkShowsMessage() {
        open();
        tapBuy(0);
        // With no product details loaded, a purchase tap only shows the SomethingWrong toast.
        assertEquals(market.getString(R.string.SomethingWrong), ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = market.getSystemService(ConnectivityManager.class);
        // A null active network makes the activity see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapBuy(1); // within 600 ms of the last tap: ignored
        assertEquals(1, ShadowToast.shownToastCount());
        // After 600 ms the double-tap guard lets the next tap through, and it reports the missing
        // connection.
        idle(600);
        tapBuy(1);
        assertEquals(market.getString(R.string._TextCrosscheckConnectivity), ShadowToast.getTextOfLatestToast());
        // The balance stays at its 50,000 start and no dialog opens.
        assertEquals(50000, GamePreferences.getInstance().getChips());
        assertTrue(shown(DialogBuilder.class).isEmpty());
    }

    @Test
    public void closeFinishes() {
        open();
        market.findViewById(R.id.btnClose).performClick();
        assertTrue(market.isFinishing());
        assertNull(CoinMarket.getInstance());
    }

    @Test
    public void storePurchaseCreditsChipsAndShowsDialogs() {
        storeSells();
        open();
        assertEquals("EUR 2", text(cell(1), R.id.Price));
        tapBuy(1);
        // 700 ms lets the purchase flow run through to its dialogs.
        idle(700);
        GamePreferences prefs = GamePreferences.getInstance();
        // Cell 1 sells chips_100000, so 50,000 + 100,000 = 150,000.
        assertEquals(150000, prefs.getChips());
        assertTrue(prefs.isPurchase());
        List<AchievementDialog> achievements = shown(AchievementDialog.class);
        assertEquals(1, achievements.size());
        assertEquals(Achievement.RemoveAds.getDisplayName(market), text(achievements.get(0).getWindow().getDecorView(), R.id.tvAchievementDialogTitles));
        DialogBuilder congrats = shown(DialogBuilder.class).get(0);
        assertTrue(congrats.isShowing());
        assertEquals(market.getString(R.string.congrats_txt), text(congrats.getWindow().getDecorView(), R.id.tvDialogBuilderTitle));
        assertTrue(text(congrats.getWindow().getDecorView(), R.id.tvDialogBuilderMessage).contains(" 100,000 "));
        // A second purchase is credited too, but the achievement is not unlocked again.
        tapBuy(0);
        idle(700);
        // Cell 0 sells chips_25000: 150,000 + 25,000 = 175,000. The dialog lists are cumulative,
        // so one achievement and two congratulation dialogs mean the second purchase added only a
        // congratulation.
        assertEquals(175000, prefs.getChips());
        assertEquals(1, shown(AchievementDialog.class).size());
        assertEquals(2, shown(DialogBuilder.class).size());
    }

    @Test
    public void unpaidStoreRefusesPurchase() {
        storeSells();
        open();
        // The prices were already shown at open; emptying the products now makes the purchase
        // itself fail.
        StoreClient.testProducts.clear();
        tapBuy(0);
        idle(700);
        List<DialogBuilder> dialogs = shown(DialogBuilder.class);
        assertEquals(1, dialogs.size());
        assertEquals(market.getString(R.string._TextUnableToPurchase), text(dialogs.get(0).getWindow().getDecorView(), R.id.tvDialogBuilderMessage));
        // The refused purchase leaves the balance, the purchase flag and the achievements
        // untouched.
        assertEquals(50000, GamePreferences.getInstance().getChips());
        assertFalse(GamePreferences.getInstance().isPurchase());
        assertTrue(shown(AchievementDialog.class).isEmpty());
    }
}
