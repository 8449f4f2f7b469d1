/*
 * Non-cancelable dialog that pages back through played tricks, one ViewPager page per entry of the
 * list given to the constructor. The constructor sets the content, scales the views from
 * BaseActivity.scaleHeight, attaches the pager opened at the last trick, wires the scroll buttons,
 * then shows itself with the owning activity's system UI flags. Each page is inflated anew and
 * places the played cards by seat key, tinting the winner's card, while the page listener keeps
 * the counter and winner line current. setOnCloseListener installs the close button handler, which
 * dismisses the dialog and notifies a HistoryCallback.
 */
package history;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welneto.heartsoffline.BaseActivity;
import com.welneto.heartsoffline.PlayingActivity;
import com.welneto.heartsoffline.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Set;

import utility.AiPlayer;
import utility.Card;
import utility.GamePreferences;
import utility.HistoryCallback;
import utility.SoundPlayer;

public class HistoryDialog extends Dialog
{
    /**
     * Close clicks within 1000 ms of the last accepted one are ignored.
     */
    private final long debounceInterval = 1000;
    PageListener pageListener;
    /**
     * A shallow copy of the caller's list, so adding or removing entries there later does not
     * change the pages.
     */
    private ArrayList<AiPlayer> tricks;
    /**
     * Time of the last accepted close click on the elapsedRealtime clock.
     */
    private long lastClickTime = 0;
    private final Activity activity;
    /**
     * Seat keys used both in each trick's played-card map and in getWinnerPosition; bottom is the
     * local player, as the "You Won" text shows.
     */
    public static int POSITION_RIGHT = 3;
    public static int POSITION_BOTTOM = 0;
    public static int POSITION_LEFT = 1;
    public static int POSITION_TOP = 2;
    ViewPager viewPager;

    public HistoryDialog(Activity activity, ArrayList<AiPlayer> tricks)
    {
        super(activity, R.style.Theme_Transparent);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_history);
        // Back presses and outside touches cannot close it; only the close button handler
        // dismisses.
        setCancelable(false);
        getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
        this.activity = activity;
        this.tricks = new ArrayList(tricks);
        // These steps look up views from popup_history, so they follow setContentView, and they
        // run before show so the first layout already uses the scaled sizes.
        layoutViews();
        setupPager();
        setupScrollButtons();
        // A dialog is not shown over an activity that is finishing, since its window would have
        // nothing valid to attach to.
        if ((!activity.isFinishing()) && (!isShowing()))
        {
            // Show without focus so the dialog inherits the activity's system UI flags
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            show();
            // Copying the activity's current flags onto the dialog's decor view keeps the bars
            // hidden while it is up; the listener copies them again whenever the fullscreen flag
            // is cleared.
            getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                        decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                }
            });
            // Focusability is restored after showing so the dialog takes key input focus again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Returns -1 for a name not in Card.CARD_CODES. Names come from cardName() as "suit-rank", so
     * both must use the same format.
     */
    public static int indexOfCard(String cardName) {
        return Arrays.asList(Card.CARD_CODES).indexOf(cardName);
    }

    /**
     * Called only for the winning card: it sets that view's size again and multiplies its pixels
     * by the choosewin color, tinting it. The cast requires the card views to sit in a
     * FrameLayout. Pages are inflated fresh on every bind, so the tint never carries over to
     * another trick's page.
     */
    private void applyCardSize(int h, int w, ImageView v) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
        params.width = w;
        params.height = h;
        int color = activity.getResources().getColor(R.color.choosewin);
        v.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * The result is only matched against Card.CARD_CODES by indexOfCard.
     */
    private String cardName(Card c) {
        return c.getSuit() + "-" + c.getRank();
    }

    /**
     * On the first or last page a click only plays the sound; the bounds tests keep the pager from
     * being asked for an index outside 0 to count minus 1.
     */
    private void setupScrollButtons() {
        findViewById(R.id.btnHistoryScrollLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance(activity).playClick();
                int pos = viewPager.getCurrentItem();
                if (pos != 0)
                    viewPager.setCurrentItem(pos - 1);
            }
        });
        findViewById(R.id.btnHistoryScrollRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance(activity).playClick();
                int pos = viewPager.getCurrentItem();
                if (pos != viewPager.getAdapter().getCount() - 1)
                    viewPager.setCurrentItem(pos + 1);
            }
        });
    }

    private void setupPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpagerHistory);
        pageListener = new PageListener();
        viewPager.setOnPageChangeListener(pageListener);
        viewPager.setAdapter(new CardPagerAdapter());
        // Opens on the most recent trick, the last entry of tricks.
        viewPager.setCurrentItem(tricks.size() - 1, true);
    }

    /**
     * Every size scales a design value and keeps its ratio. Example: scaleHeight(210) = 420 gives a
     * 700x420 frame with 20 px side and top margins and a 70 px bottom margin.
     */
    private void layoutViews() {
        int h, w;
        h = BaseActivity.scaleHeight(210);
        w = h * 350 / 210;

        FrameLayout.LayoutParams historyParams = (FrameLayout.LayoutParams) findViewById(R.id.frmHistory).getLayoutParams();
        historyParams.width = w;
        historyParams.height = h;
        final int historyMargin = h * 10 / 210;
        final int historyBottomMargin = h * 35 / 210;
        historyParams.setMargins(historyMargin, historyMargin, historyMargin, historyBottomMargin);

        // The close button is square, h by h, with a top margin of 15/40 of its side;
        // scaleHeight(40) = 80 gives a 30 px margin.
        h = BaseActivity.scaleHeight(40);
        FrameLayout.LayoutParams btnParams = (FrameLayout.LayoutParams) findViewById(R.id.btnCloseHistory).getLayoutParams();
        btnParams.height = h;
        btnParams.width = h;
        btnParams.topMargin = h * 15 / 40;

        h = BaseActivity.scaleHeight(5);
        LinearLayout llTriks = (LinearLayout) findViewById(R.id.llTriks);
        FrameLayout.LayoutParams llTriksParams = (FrameLayout.LayoutParams) llTriks.getLayoutParams();
        llTriksParams.topMargin = h;

        // The pager keeps a 190:130 ratio; with scaleHeight(130) = 260 it is 380 px wide with a 90
        // px top margin.
        h = BaseActivity.scaleHeight(130);
        FrameLayout.LayoutParams vPagerParams = (FrameLayout.LayoutParams) findViewById(R.id.viewpagerHistory).getLayoutParams();
        vPagerParams.width = h * 190 / 130;
        vPagerParams.height = h;
        vPagerParams.topMargin = h * 45 / 130;

        h = BaseActivity.scaleHeight(90);
        LinearLayout llHistoryScroll = (LinearLayout) findViewById(R.id.llHistoryScroll);
        FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) llHistoryScroll.getLayoutParams();
        scrollParams.topMargin = h;

        Button btnScrollLeft = (Button) findViewById(R.id.btnHistoryScrollLeft);
        // Both scroll buttons are h square, and the right one's left margin is 215/45 of h: 90 px
        // buttons give a 430 px margin.
        h = BaseActivity.scaleHeight(45);
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) btnScrollLeft.getLayoutParams();
        leftParams.width = h;
        leftParams.height = h;

        Button btnScrollRight = (Button) findViewById(R.id.btnHistoryScrollRight);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) btnScrollRight.getLayoutParams();
        rightParams.width = h;
        rightParams.height = h;
        rightParams.leftMargin = h * 215 / 45;

        TextView tvWhoWinHand = (TextView) findViewById(R.id.tvWhoWinHand);
        h = BaseActivity.scaleHeight(12);
        FrameLayout.LayoutParams winParams = (FrameLayout.LayoutParams) tvWhoWinHand.getLayoutParams();
        winParams.bottomMargin = h;

        applyTextStyle((TextView) findViewById(R.id.tvWhoWinHand), 15);

        applyTextStyle((TextView) findViewById(R.id.tvTrick), 20);
        applyTextStyle((TextView) findViewById(R.id.tvCurrentTrick), 20);
        applyTextStyle((TextView) findViewById(R.id.tvSlashTrick), 20);
        applyTextStyle((TextView) findViewById(R.id.tvTotalTricks), 20);
    }

    /**
     * Uses pixel units, so text size follows scaleHeight and not the user's font scale setting.
     */
    public static void applyTextStyle(TextView tv, int size) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseActivity.scaleHeight(size));
        tv.setTypeface(GamePreferences.getInstance().typeface);
        tv.setAllCaps(true);
    }

    /**
     * Takes an index from indexOfCard, so CARD_IMAGES must list images in the same order as
     * CARD_CODES; the -1 of an unknown name makes this lookup throw
     * ArrayIndexOutOfBoundsException.
     */
    public int getCardImage(int cardIndex)
    {
        return Card.CARD_IMAGES[cardIndex];
    }

    /**
     * Because getItemPosition returns POSITION_NONE, notifying rebuilds every live page and binds
     * it again from tricks; any exception is printed and ignored.
     */
    public void refresh()
    {
        try
        {
            viewPager.getAdapter().notifyDataSetChanged();
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor. The callback runs even when
     * the dialog is not dismissed because the activity is finishing, and a null callback only
     * dismisses.
     */
    public HistoryDialog setOnCloseListener(final HistoryCallback historyCallback) {
        findViewById(R.id.btnCloseHistory).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // elapsedRealtime is monotonic, so changing the wall clock cannot defeat or lock
                // the debounce.
                if (SystemClock.elapsedRealtime() - lastClickTime < debounceInterval) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                SoundPlayer.getInstance(activity).playClick();
                if ((!activity.isFinishing()) && (isShowing())) {
                    dismiss();
                }
                if (historyCallback != null) {
                    historyCallback.onClose();
                }
            }
        });
        return this;
    }

    /**
     * Each page is a freshly inflated cardhistoryitem view, and that same view is the key object
     * the pager keeps for it.
     */
    private class CardPagerAdapter extends PagerAdapter
    {
        /**
         * Sizes one page's card views and shows the cards of the trick at position.
         */
        private void bindCardViews(int position, ViewGroup page)
        {
            // Card views are 64 design units high with a 0.73 width ratio, truncated:
            // scaleHeight(64) = 128 gives 93 px wide.
            int h = BaseActivity.scaleHeight( 64);
            int w = (int) (h * 0.73F);
            int padding = BaseActivity.scaleHeight( 3);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) page.findViewById(R.id.frmHistoryItem).getLayoutParams();
            int cardHeight = BaseActivity.scaleHeight( 140);
            params.height = cardHeight;
            params.width = cardHeight * 190 / 140;
            page.findViewById(R.id.frmHistoryItem).setPadding(padding, padding, padding, padding);

            final ImageView ivUserRight = (ImageView) page.findViewById(R.id.HistoryIvUserRightThrownCenterCard);
            params = (FrameLayout.LayoutParams) ivUserRight.getLayoutParams();
            // Offsets are fractions of the card height; with h = 128 the right card's leftMargin
            // is 70, the left card's -70, the bottom card's bottomMargin -50 and the top card's
            // 68.
            int leftMargin = h * 35 / 64;
            int bottomMargin = h * 2 / 64;
            params.height = h;
            params.width = w;
            params.leftMargin = leftMargin;
            params.bottomMargin = bottomMargin;

            final ImageView ivUserLeft = (ImageView) page.findViewById(R.id.HistoryIvUserLeftThrownCenterCard);
            params = (FrameLayout.LayoutParams) ivUserLeft.getLayoutParams();

            // Java integer division truncates toward zero, so h * -35 / 64 is exactly the negative
            // of h * 35 / 64; with h = 100 they are -54 and 54.
            leftMargin = h * -35 / 64;
            bottomMargin = h * 2 / 64;
            params.height = h;
            params.width = w;
            params.leftMargin = leftMargin;
            params.bottomMargin = bottomMargin;

            final ImageView ivUserBottom = (ImageView) page.findViewById(R.id.HistoryIvUserBottomThrownCenterCard);
            params = (FrameLayout.LayoutParams) ivUserBottom.getLayoutParams();
            bottomMargin = h * -25 / 64;
            params.height = h;
            params.width = w;
            params.bottomMargin = bottomMargin;

            final ImageView ivUserTop = (ImageView) page.findViewById(R.id.HistoryIvUserTopThrownCenterCard);
            params = (FrameLayout.LayoutParams) ivUserTop.getLayoutParams();

            bottomMargin = h * 34 / 64;
            params.height = h;
            params.width = w;
            params.bottomMargin = bottomMargin;

            ImageView ivRCard = (ImageView) page.findViewById(R.id.HistoryIvUserRightThrownCenterCard);
            ImageView ivLCard = (ImageView) page.findViewById(R.id.HistoryIvUserLeftThrownCenterCard);
            ImageView ivBCard = (ImageView) page.findViewById(R.id.HistoryIvUserBottomThrownCenterCard);
            ImageView ivTCard = (ImageView) page.findViewById(R.id.HistoryIvUserTopThrownCenterCard);
            // The LinkedHashMap keeps the source map's iteration order, and each card is brought
            // to front as it is set, so the last key iterated draws on top. Seats missing from the
            // trick keep the layout's image, and keys outside 0 to 3 are skipped.
            LinkedHashMap placedCards = new LinkedHashMap();
            placedCards.putAll(tricks.get(position).getPlayedCards());
            for (Integer placedCardIndex : (Set<Integer>) placedCards.keySet()) {
                if (placedCardIndex == HistoryDialog.POSITION_BOTTOM) {
                    String cardName = cardName((Card) placedCards.get(placedCardIndex));
                    int cardDrawableIndex = HistoryDialog.indexOfCard(cardName);
                    ivBCard.setImageResource(getCardImage(cardDrawableIndex));
                    ivBCard.bringToFront();
                }
                else if (placedCardIndex == HistoryDialog.POSITION_LEFT) {
                    String cardName = cardName ((Card)placedCards.get(placedCardIndex));
                    int cardDrawableIndex = HistoryDialog.indexOfCard(cardName);
                    ivLCard.setImageResource(getCardImage(cardDrawableIndex));
                    ivLCard.bringToFront();
                }
                else if (placedCardIndex == HistoryDialog.POSITION_RIGHT) {
                    String cardName = cardName ((Card)placedCards.get(placedCardIndex));
                    int cardDrawableIndex = HistoryDialog.indexOfCard(cardName);
                    ivRCard.setImageResource(getCardImage(cardDrawableIndex));
                    ivRCard.bringToFront();
                }
                else if (placedCardIndex == HistoryDialog.POSITION_TOP) {
                    String cardName = cardName ((Card) placedCards.get(placedCardIndex));
                    int cardDrawableIndex = HistoryDialog.indexOfCard(cardName);
                    ivTCard.setImageResource(getCardImage(cardDrawableIndex));
                    ivTCard.bringToFront();
                }
            }
            ivRCard.setBackgroundResource(0);
            ivLCard.setBackgroundResource(0);
            ivBCard.setBackgroundResource(0);
            ivTCard.setBackgroundResource(0);
            // Tint the card of the trick's winner
            int winPos = tricks.get(position).getWinnerPosition();
            // The winner's size is set again before tinting; a winner key outside 0 to 3 leaves
            // every card untinted.
            if (winPos == HistoryDialog.POSITION_RIGHT) {
		        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) ivRCard.getLayoutParams();
		        p.width = w; p.height = h;
                applyCardSize(h, w, ivRCard);
            }
            else if (winPos == HistoryDialog.POSITION_LEFT) {
		        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) ivLCard.getLayoutParams();
		        p.width = w; p.height = h;
                applyCardSize(h, w, ivLCard);
            }
            else if (winPos == HistoryDialog.POSITION_BOTTOM)
            {
		        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) ivBCard.getLayoutParams();
		        p.width = w; p.height = h;
                applyCardSize(h, w, ivBCard);
            }
            else if (winPos == HistoryDialog.POSITION_TOP) {
		        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) ivTCard.getLayoutParams();
		        p.width = w; p.height = h;
                applyCardSize(h, w, ivTCard);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page that instantiateItem added, as the pager releases it.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // With no tricks the pager has no pages.
            return tricks.size();
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE marks every existing page as stale, which is what makes refresh
            // rebuild them all.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added by hand, because the pager needs the
            // view in the container and the same view returned as its key.
            ViewGroup page = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.cardhistoryitem, container, false);
            container.addView(page);
            bindCardViews(position, page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged()
        {
            super.notifyDataSetChanged();
        }
    }

    /**
     * onPageScrolled fires repeatedly during a swipe with the index of the first visible page, so
     * the header follows that page until the swipe moves past it.
     */
    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // In the counter, position + 1 is added before the string concatenation, so position 2
            // of 8 tricks reads "3/8".
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            ((TextView) findViewById(R.id.tvCurrentTrick)).setText(position + 1 + "/" + tricks.size());
            // Right, left and top winners are named from PlayingActivity.playerNames at that
            // seat's index; a winner key outside 0 to 3 leaves the previous text in place.
            int winPos = tricks.get(position).getWinnerPosition();
            if (winPos== HistoryDialog.POSITION_RIGHT) {
                ((TextView) findViewById(R.id.tvWhoWinHand)).setText(PlayingActivity.playerNames[PlayingActivity.rightPlayerIndex] + " Won This Trick");
            } else if (winPos == HistoryDialog.POSITION_LEFT) {
                ((TextView) findViewById(R.id.tvWhoWinHand)).setText(PlayingActivity.playerNames[PlayingActivity.leftPlayerIndex] + " Won This Trick");
            } else if (winPos== HistoryDialog.POSITION_BOTTOM) {
                ((TextView) findViewById(R.id.tvWhoWinHand)).setText("You Won This Trick");
            } else if (winPos == HistoryDialog.POSITION_TOP) {
                ((TextView) findViewById(R.id.tvWhoWinHand)).setText(PlayingActivity.playerNames[PlayingActivity.topPlayerIndex] + " Won This Trick");
            }
        }
    }
}
