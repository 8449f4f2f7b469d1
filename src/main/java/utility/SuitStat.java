package utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ranks of one suit ("k", "l", "c" or "f") among the given cards.
 */
public class SuitStat {
    private final String suit;

    public SuitStat(String suit) {
        this.suit = suit;
    }

    /**
     * The ranks as strings ("2".."14"), in the order of the given list.
     */
    public List<String> getRanks(ArrayList<Card> cards) {
        List<String> ranks = new ArrayList<>();
        for (Card card : cards) {
            if (suit.equals(card.getSuit())) {
                ranks.add(String.valueOf(card.getRank()));
            }
        }
        return ranks;
    }
}
