package utility;

import java.util.Map;

/**
 * The record of one played trick: the cards by seat (bottom 0, left 1, top 2, right 3), the seat
 * that led, the seat that won and the points the trick carried.
 */
public class AiPlayer {
    private int leadSeat;
    private Map<Integer, Card> cards;
    private int winner;
    private int startPlayer;
    private int points;

    public void setLeadSeat(int leadSeat) {
        this.leadSeat = leadSeat;
    }

    public void setCards(Map<Integer, Card> cards) {
        this.cards = cards;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }

    public void setStartPlayer(int startPlayer) {
        this.startPlayer = startPlayer;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public Map<Integer, Card> getPlayedCards() {
        return cards;
    }

    public int getWinner() {
        return winner;
    }

    public int getStartPlayer() {
        return startPlayer;
    }

    public int getPoints() {
        return points;
    }

    /**
     * The winning seat, the same value as getWinner().
     */
    public int getWinnerPosition() {
        return winner;
    }
}
