package utility;

import android.content.Context;
import android.widget.ImageView;

import com.welneto.heartsoffline.BaseActivity;
import com.welneto.heartsoffline.R;

import java.util.Arrays;
import java.util.Objects;

/**
 * One playing card view. Its code is "suit-rank": suit "k" spades, "l" hearts, "c" diamonds, "f"
 * clubs, rank 2..14 (11 J, 12 Q, 13 K, 14 A). Cards with the same code are equal.
 */
public class Card extends ImageView implements Comparable<Card> {
    /**
     * Suit codes in the order of "klcf". NO_SUIT is one no card returns.
     */
    public static final int SUIT_SPADES = 0;
    public static final int SUIT_HEARTS = 1;
    public static final int NO_SUIT = -1;
    private static final String SUITS = "klcf";

    /**
     * A card is sizeUnit design units high, so cardHeight / sizeUnit is one unit in pixels. The
     * width keeps a 0.73 ratio. Set from the screen size before the first card exists.
     */
    public static int sizeUnit = 64;
    public static int cardHeight = BaseActivity.scaleHeight(sizeUnit);
    public static int cardWidth = (int) (cardHeight * 0.73F);

    /**
     * All 52 codes, suits k, l, c, f, each with ranks 2 to 14.
     */
    public static final String[] CARD_CODES = {
            "k-2", "k-3", "k-4", "k-5", "k-6", "k-7", "k-8", "k-9", "k-10", "k-11", "k-12", "k-13", "k-14",
            "l-2", "l-3", "l-4", "l-5", "l-6", "l-7", "l-8", "l-9", "l-10", "l-11", "l-12", "l-13", "l-14",
            "c-2", "c-3", "c-4", "c-5", "c-6", "c-7", "c-8", "c-9", "c-10", "c-11", "c-12", "c-13", "c-14",
            "f-2", "f-3", "f-4", "f-5", "f-6", "f-7", "f-8", "f-9", "f-10", "f-11", "f-12", "f-13", "f-14"
    };

    /**
     * Face drawables in the order of CARD_CODES.
     */
    public static final int[] CARD_IMAGES = {
            R.drawable.card_k2, R.drawable.card_k3, R.drawable.card_k4, R.drawable.card_k5, R.drawable.card_k6,
            R.drawable.card_k7, R.drawable.card_k8, R.drawable.card_k9, R.drawable.card_k10, R.drawable.card_k11,
            R.drawable.card_k12, R.drawable.card_k13, R.drawable.card_k14,
            R.drawable.card_l2, R.drawable.card_l3, R.drawable.card_l4, R.drawable.card_l5, R.drawable.card_l6,
            R.drawable.card_l7, R.drawable.card_l8, R.drawable.card_l9, R.drawable.card_l10, R.drawable.card_l11,
            R.drawable.card_l12, R.drawable.card_l13, R.drawable.card_l14,
            R.drawable.card_c2, R.drawable.card_c3, R.drawable.card_c4, R.drawable.card_c5, R.drawable.card_c6,
            R.drawable.card_c7, R.drawable.card_c8, R.drawable.card_c9, R.drawable.card_c10, R.drawable.card_c11,
            R.drawable.card_c12, R.drawable.card_c13, R.drawable.card_c14,
            R.drawable.card_f2, R.drawable.card_f3, R.drawable.card_f4, R.drawable.card_f5, R.drawable.card_f6,
            R.drawable.card_f7, R.drawable.card_f8, R.drawable.card_f9, R.drawable.card_f10, R.drawable.card_f11,
            R.drawable.card_f12, R.drawable.card_f13, R.drawable.card_f14
    };

    private String code;
    private String suit;
    private int rank;

    public Card(Context context) {
        super(context);
    }

    /**
     * Takes a code such as "k-12", sets the suit and rank from it and shows that code's face.
     */
    public void setCardCode(String code) {
        this.code = code;
        int dash = code.indexOf('-');
        suit = code.substring(0, dash);
        rank = Integer.parseInt(code.substring(dash + 1));
        refreshImage();
    }

    public String getCardParams() {
        return code;
    }

    public String getSuit() {
        return suit;
    }

    public int getRank() {
        return rank;
    }

    public int getSuitInt() {
        return SUITS.indexOf(suit);
    }

    public boolean matchesKey(String key) {
        return key.equals(code);
    }

    /**
     * Same suit and rank. False for null.
     */
    public boolean isSame(Card card) {
        return card != null && Objects.equals(code, card.code);
    }

    /**
     * Shows the face for the current code.
     */
    public void refreshImage() {
        setImageResource(CARD_IMAGES[Arrays.asList(CARD_CODES).indexOf(code)]);
    }

    /**
     * Clears the pressed state a touch may have left on the card.
     */
    public void resetState() {
        setPressed(false);
    }

    /**
     * Suit in the order of "klcf", then ascending rank, which is also the order of CARD_CODES.
     */
    @Override
    public int compareTo(Card card) {
        if (getSuitInt() != card.getSuitInt()) {
            return Integer.compare(getSuitInt(), card.getSuitInt());
        }
        return Integer.compare(rank, card.rank);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Card && Objects.equals(code, ((Card) obj).code);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }
}
