package com.welneto.heartsoffline;

import android.content.Context;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import timing.DelayedHandler;

import utility.Card;

/**
 * Runs the game loop on the messages sent to PlayingActivity.delayedRunner: 1 gives the turn to
 * seat "si", 3 steps the pass phase, 5 and 8 come back from the scoreboard, 9 leaves the table.
 */
public class PlayingActivityHandler extends DelayedHandler {

    private final PlayingActivity activity;

    public PlayingActivityHandler(Context context, PlayingActivity activity, String name) {
        super(context, name);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    playTurn(((JSONObject) msg.obj).getInt("si"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                activity.advanceTurn();
                break;
            case 5:
            case 8:
                // After a finished game with chips below the bet, advanceRound leaves for Dashboard.
                activity.advanceRound();
                break;
            case 9:
                activity.finish();
                activity.overridePendingTransition(0, R.anim.intoright);
                break;
        }
    }

    /**
     * Shows the seat's turn indicator, then waits for the human (seat 0) or has a computer seat
     * throw the card chooseCard picks. Tricks played this hand are the entries of the history.
     */
    private void playTurn(int seat) {
        activity.showTurnAnimation(seat);
        if (seat == 0) {
            activity.setTurnState(1);
            // Undo needs a trick to take back, and the pass to be over.
            if (activity.trickHistory.size() > 0 && activity.passDone[0]) {
                activity.setUndoVisibility(View.VISIBLE);
            }
            return;
        }
        ArrayList<Card> hand = seat == 1 ? activity.leftCards
                : seat == 2 ? activity.topCards : activity.rightCards;
        Card card = activity.chooseCard(hand, seat, activity.trickHistory.size());
        activity.animateThrowCard(seat, card);
    }
}
