/*
 * Shows the score table for a four-seat card game, with one list row per round and a header of
 * running totals for the local player (bottom) and three opponents (left, top, right). onCreate
 * reads two intent extras (a "opened from a button" flag and per-seat winner flags), takes the
 * round list straight from PlayingActivity.roundScores, binds and sizes the views, and hands the
 * list to ScoreAdapter. Close, Continue and Exit finish the activity, and all but Close post a
 * numbered Message to PlayingActivity.delayedRunner so the game screen can act. Half a second
 * after creation it may offer a level-up bonus and, if the bottom seat won, a rating prompt. The
 * static instance field points at the live activity between onCreate and onDestroy.
 */
package com.welneto.heartsoffline;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import history.DialogAction;
import history.DialogBuilder;
import app.data.LayoutBounds;
import utility.GamePreferences;
import utility.CurrencyFormatter;
import utility.SoundPlayer;

public class Scoreboard extends BaseActivity implements View.OnClickListener
{
    /**
     * Set in onCreate and reset to null in onDestroy, so getInstance returns null before the first
     * onCreate and after the activity is destroyed.
     */
    public static Scoreboard instance;

    public static Scoreboard getInstance()
    {
        return instance;
    }
    /**
     * Images and names 1 to 4 follow seat order bottom, left, top, right. Seat 1 is the local
     * player and the other three are filled from the opponent indexes in bindViews.
     */
    RoundedImageView profileImage1;
    RoundedImageView profileImage2;
    RoundedImageView profileImage3;
    RoundedImageView profileImage4;
    TextView userName1;
    TextView userName2;
    TextView userName3;
    TextView userName4;
    Button continueButton;
    Button exitButton;
    /**
     * The four-slot starting array stays empty until getView inflates a row, which replaces it
     * with that row's four tag views.
     */
    TextView[] tagViews = new TextView[4];

    /**
     * Indexed by PlayingActivity.leftPlayerIndex, topPlayerIndex and rightPlayerIndex. The same
     * index also picks a name from playerNames, so the two 25-entry arrays must keep the same
     * length and order.
     */
    public int[] avatarResIds = {
            R.drawable.u1,
            R.drawable.u2,
            R.drawable.u3,
            R.drawable.u4,
            R.drawable.u5,
            R.drawable.u6,
            R.drawable.u7,
            R.drawable.u8,
            R.drawable.u9,
            R.drawable.u10,
            R.drawable.u11,
            R.drawable.u12,
            R.drawable.u13,
            R.drawable.u14,
            R.drawable.u15,
            R.drawable.u16,
            R.drawable.u17,
            R.drawable.u18,
            R.drawable.u19,
            R.drawable.u20,
            R.drawable.u21,
            R.drawable.u22,
            R.drawable.u23,
            R.drawable.u24,
            R.drawable.u25,
    };

    /**
     * Paired by index with avatarResIds, so an opponent's name and picture always come from the
     * same slot.
     */
    public String[] playerNames = {
            "James",
            "Robert",
            "Michale",
            "William",
            "David",
            "Richard",
            "Joseph",
            "Donald",
            "Steven",
            "Matthew",
            "Joy",
            "Larry",
            "Jacky",
            "Scott",
            "Stephan",
            "George",
            "Philips",
            "Sandy",
            "Alan",
            "Victor",
            "Rocky",
            "Randy",
            "Jeremy",
            "Dennis",
            "Jerry"
    };

    public int startIndex = 1;

    /**
     * Must run after roundScores is assigned, because the header totals read its last entry. An
     * empty list makes get(size() - 1) ask for index -1 and throw. It also binds closeButton,
     * which setupScoreAdapter's list and applyLayoutSizes depend on, so onCreate calls it first.
     */
    private void bindViews()
    {
        profileImage1 = (RoundedImageView) findViewById(R.id.ivUserProfile1);
        profileImage2 = (RoundedImageView) findViewById(R.id.ivUserProfile2);
        profileImage3 = (RoundedImageView) findViewById(R.id.ivUserProfile3);
        profileImage4 = (RoundedImageView) findViewById(R.id.ivUserProfile4);

        scoresList = (ListView) findViewById(R.id.lvScores);
        closeButton = (Button) findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);

        user1Points = (TextView) findViewById(R.id.tvUSer1Pts);
        user2Points = (TextView) findViewById(R.id.tvUSer2Pts);
        user3Points = (TextView) findViewById(R.id.tvUSer3Pts);
        user4Points = (TextView) findViewById(R.id.tvUSer4Pts);
        // The header shows the cumulative totals of the latest round, while each list row shows
        // only that round's points. The four getters map to user1 through user4 in bottom, left,
        // top, right order.
        user1Points.setText(roundScores.get(roundScores.size() - 1).getBottomTotal() + "");
        user2Points.setText(roundScores.get(roundScores.size() - 1).getLeftTotal() + "");
        user3Points.setText(roundScores.get(roundScores.size() - 1).getTopTotal() + "");
        user4Points.setText(roundScores.get(roundScores.size() - 1).getRightTotal() + "");

        userName1 = (TextView) findViewById(R.id.tvUserName1);
        // Only the local player's name comes from stored preferences. The other three names are
        // set further down from playerNames.
        userName1.setText(CurrencyFormatter.getInstance().formatName(GamePreferences.getInstance().getUsername()));
        userName2 = (TextView) findViewById(R.id.tvUserName2);
        userName3 = (TextView) findViewById(R.id.tvUserName3);
        userName4 = (TextView) findViewById(R.id.tvUserName4);

        applyTextStyle((TextView) findViewById(R.id.txtPoints), 15);
        applyTextStyle((TextView) findViewById(R.id.tvTotalPointText), 14);
        applyTextStyle((TextView) findViewById(R.id.tvUSer1Pts), 14);
        applyTextStyle((TextView) findViewById(R.id.tvUSer2Pts), 14);
        applyTextStyle((TextView) findViewById(R.id.tvUSer3Pts), 14);
        applyTextStyle((TextView) findViewById(R.id.tvUSer4Pts), 14);


        continueButton = (Button) findViewById(R.id.btnContinueGame);
        applyTextStyle((TextView) findViewById(R.id.btnContinueGame), 16);
        findViewById(R.id.btnContinueGame).setOnClickListener(this);
        exitButton = (Button) findViewById(R.id.btnExitGame);
        applyTextStyle((TextView) findViewById(R.id.btnExitGame), 16);
        findViewById(R.id.btnExitGame).setOnClickListener(this);
        try
        {
            // When isAvatar is true, getAvatar holds a drawable resource name that getIdentifier
            // resolves in this package. Otherwise it holds a file path that
            // Drawable.createFromPath decodes. An exception from either branch, such as an unknown
            // resource name, is only printed, and the image keeps whatever the layout gave it.
            if (GamePreferences.getInstance().isAvatar())
            {
                Drawable drawable = getResources().getDrawable(getResources().getIdentifier(GamePreferences.getInstance().getAvatar(), "drawable", getPackageName()));
                profileImage1.setImageDrawable(drawable);
            }
            else
            {
                Drawable drawable = Drawable.createFromPath(GamePreferences.getInstance().getAvatar());
                profileImage1.setImageDrawable(drawable);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Each opponent index must lie in 0..24, or both array reads throw
        // ArrayIndexOutOfBoundsException.
        profileImage2.setImageResource(avatarResIds[PlayingActivity.leftPlayerIndex]);
        profileImage3.setImageResource(avatarResIds[PlayingActivity.topPlayerIndex]);
        profileImage4.setImageResource(avatarResIds[PlayingActivity.rightPlayerIndex]);
        userName2.setText(playerNames[PlayingActivity.leftPlayerIndex] + "");
        userName3.setText(playerNames[PlayingActivity.topPlayerIndex] + "");
        userName4.setText(playerNames[PlayingActivity.rightPlayerIndex] + "");
        // A null winnerSeats means the intent carried no "WinnerSeatIndex" extra. If the screen
        // was opened from a button, only Close is usable. Otherwise only Continue shows. When
        // winners are present, Continue is relabelled New Game and Exit is shown beside it.
        if (winnerSeats == null)
        {
            if (openedFromButton)
            {
                continueButton.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.GONE);
            }
            else
            {
                continueButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                exitButton.setVisibility(View.GONE);
            }
        }
        else
        {
            continueButton.setVisibility(View.VISIBLE);
            continueButton.setText("New Game");
            closeButton.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs scoresList from bindViews. The adapter reads roundScores directly, so it needs no copy
     * of the data.
     */
    private void setupScoreAdapter()
    {
        adapter = new ScoreAdapter();
        scoresList.setAdapter(adapter);
    }

    /**
     * Rows read the shared roundScores list at draw time. Recycled row views keep their ViewHolder
     * in the view tag, so the lookups, text styling and height scaling run once per inflated row,
     * not once per bind.
     */
    private class ScoreAdapter extends BaseAdapter
    {
        @Override
        public LayoutBounds getItem(int position)
        {
            return roundScores.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row ids are just positions, so they carry no identity beyond the row's place in the
            // list.
            return position;
        }

        @Override
        public int getCount()
        {
            return roundScores.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder vh = null;
            // The sizes and styles are applied only in this branch, because a recycled convertView
            // already carries them from when it was inflated.
            if (convertView == null)
            {
                convertView = getLayoutInflater().inflate(R.layout.scorelistitem, parent, false);
                vh = new ViewHolder();
                ((FrameLayout.LayoutParams) convertView.findViewById(R.id.llTotalScore).getLayoutParams()).height = scaleHeight(25);
                ((FrameLayout.LayoutParams) convertView.findViewById(R.id.llTotalScore).getLayoutParams()).setMargins(scaleHeight(5),scaleHeight(5),scaleHeight(5),0);
                ((FrameLayout.LayoutParams) convertView.findViewById(R.id.llTotalScore1).getLayoutParams()).height = scaleHeight(25);
                ((FrameLayout.LayoutParams) convertView.findViewById(R.id.llTotalScore1).getLayoutParams()).setMargins(scaleHeight(5),scaleHeight(5),scaleHeight(5),0);
                vh.roundText = (TextView) convertView.findViewById(R.id.tvRoundNo);
                applyTextStyle(vh.roundText, 15);
                vh.user1Text = (TextView) convertView.findViewById(R.id.tvUSer1Pts);
                applyTextStyle(vh.user1Text, 15);
                vh.user2Text = (TextView) convertView.findViewById(R.id.tvUSer2Pts);
                applyTextStyle(vh.user2Text, 15);
                vh.user3Text = (TextView) convertView.findViewById(R.id.tvUSer3Pts);
                applyTextStyle(vh.user3Text, 15);
                vh.user4Text = (TextView) convertView.findViewById(R.id.tvUSer4Pts);
                applyTextStyle(vh.user4Text, 15);

                vh.bottomTag = convertView.findViewById(R.id.tvTagBottom);
                vh.leftTag = convertView.findViewById(R.id.tvTagLeft);
                vh.topTag = convertView.findViewById(R.id.tvTagTop);
                vh.rightTag = convertView.findViewById(R.id.tvTagRight);
                tagViews = new TextView[]{vh.bottomTag, vh.leftTag, vh.topTag, vh.rightTag};
                for(TextView tag:tagViews) applyTextStyle(tag, 12);
                convertView.setTag(vh);
            }
            else
            {
                // A recycled view always went through the branch above, so its tag always holds a
                // ViewHolder.
                vh = (ViewHolder) convertView.getTag();
            }

            // Round numbers come from each entry's getIndex, not from the list position, so the
            // label stays right even if entries do not start at 1.
            vh.roundText.setText("Round " + roundScores.get(position).getIndex());
            vh.user1Text.setText(roundScores.get(position).getBottom() + "");
            vh.user2Text.setText(roundScores.get(position).getLeft() + "");
            vh.user3Text.setText(roundScores.get(position).getTop() + "");
            vh.user4Text.setText(roundScores.get(position).getRight() + "");

            // seat order: bottom, left, top, right
            TextView[] rowTags = {vh.bottomTag, vh.leftTag, vh.topTag, vh.rightTag};
            // hasShotMoon(s) takes priority over hasShotSun(s). The empty-text branch is needed
            // because a recycled row may still show the previous round's tag.
            for (int s = 0; s < 4; s++) {
                if (roundScores.get(position).hasShotMoon(s))
                    rowTags[s].setText(" [STM]");
                else if (roundScores.get(position).hasShotSun(s))
                    rowTags[s].setText(" [STS]");
                else
                    rowTags[s].setText("");
            }

            // Debug logging only. It has no effect on the row.
            Log.d("getRoundNo", roundScores.get(position).getIndex() + "");

            Log.d("getWinPointsBottom", roundScores.get(position).getBottomTotal() + "");
            Log.d("getWinPointsLeft", roundScores.get(position).getLeftTotal() + "");
            Log.d("getWinPointsRight", roundScores.get(position).getRightTotal() + "");
            Log.d("getWinPointsLeft", roundScores.get(position).getTopTotal() + "");
            return convertView;
        }

        /**
         * Caches the row's lookups: the round label, four point cells and four seat tags in
         * bottom, left, top, right order.
         */
        class ViewHolder
        {
            TextView roundText;
            TextView user1Text;
            TextView user2Text;
            TextView user3Text;
            TextView user4Text;
            TextView bottomTag, leftTag, topTag, rightTag;
        }
    }

    /**
     * The same list object as PlayingActivity.roundScores, assigned in onCreate.
     */
    ArrayList<LayoutBounds> roundScores;
    ListView scoresList;
    ScoreAdapter adapter;
    Button closeButton;
    /**
     * Read from the "openFromButtonClick" extra, which is false when absent. When true, Close and
     * Continue only finish the screen without messaging PlayingActivity.
     */
    boolean openedFromButton;
    /**
     * Static and created in scheduleRateCheck just before startReviewFlow, which dereferences it
     * and so must not run first.
     */
    public static ReviewManager reviewManager;
    TextView user1Points, user2Points, user3Points, user4Points;
    int roundNo = 0;
    int handNo = 0;
    SoundPlayer soundPlayer;
    /**
     * onCreate replaces this default with the intent extra, which is null when the game is not
     * over. Index 0 is the bottom seat, the local player.
     */
    private boolean[] winnerSeats = {false, false, false, false};
    /**
     * Back only closes the screen. Unlike the buttons, it posts no Message to
     * PlayingActivity.delayedRunner.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * After 300 ms it reads the games-won count. For example, 3, 30 and 60 start the in-app review
     * flow, and 15 and 45 show the custom rate dialog. A count of 0 also has remainder 0 and so
     * starts the review flow.
     */
    private void scheduleRateCheck() {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                int games = GamePreferences.getInstance().getGameWon();
                int remainder = games % 30;
                if (remainder == 0 || games == 3) {
                    // The manager is built on CurrencyFormatter.currentActivity, but the flow
                    // itself is launched on this Scoreboard in handleReviewInfo.
                    reviewManager = ReviewManagerFactory.create(CurrencyFormatter.currentActivity);
                    startReviewFlow(); // Call method to show in-app rating
                }
                if (remainder == 15 || games == 15) {
                    showRateDialog();
                }
            }
        }, 300); // 300ms delay
    }

    /**
     * Rate Now first opens the store through a market: URI. If no app can handle that, it opens
     * the store's web page instead.
     */
    private void showRateDialog()
    {
        // The dialog cannot be cancelled, so it closes only through Later or Rate Now. It is shown
        // only if CurrencyFormatter.currentActivity has an intent.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(CurrencyFormatter.currentActivity, R.style.Theme_AppCompat_Light_Dialog));

        builder.setMessage(getResources().getString(R.string.hsLeaderBoardException))
                .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.hs_TextLater), new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, final int id)
                    {
                        SoundPlayer.getInstance(CurrencyFormatter.currentActivity).playClick();
                        if (dialog != null)
                            dialog.dismiss();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.hs_TextRateNow),
                        new DialogInterface.OnClickListener()
                        {

                            public void onClick(final DialogInterface dialog, final int id)
                            {
                                SoundPlayer.getInstance(CurrencyFormatter.currentActivity).playClick();
                                try
                                {
                                    // Only ActivityNotFoundException is caught. If the web
                                    // fallback also finds no handler, startActivity throws from
                                    // the click listener.
                                    Intent viewIntent =
                                            new Intent("android.intent.action.VIEW",
                                                    Uri.parse("market://details?id=" + getPackageName()));
                                    startActivity(viewIntent);
                                }
                                catch (ActivityNotFoundException e)
                                {
                                    Intent viewIntent =
                                            new Intent("android.intent.action.VIEW",
                                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(viewIntent);
                                }
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        });
        builder.setIcon(R.mipmap.ic_launcher);
        // The title is set on the built dialog rather than on the builder, and the launcher icon
        // is the dialog icon.
        AlertDialog rateDialog = builder.create();
        rateDialog.setTitle(getResources().getString(R.string.hs_TextRATE));
        if (CurrencyFormatter.currentActivity.getIntent() != null)
        {
            rateDialog.show();
        }
    }
    /**
     * Uses SystemClock.elapsedRealtime, which only moves forward, so changing the device clock
     * cannot defeat the 1.5 s guard.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v)
    {
        // ignore clicks that come within 1.5 s of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1500) return;
        lastClickTime = SystemClock.elapsedRealtime();
        // Close and Continue share one path. What happens depends on openedFromButton and whether
        // the game has finished.
        if (v == closeButton || v == continueButton)
        {
            soundPlayer.playClick();
            // Mid-game, Continue posts message 5 so PlayingActivity resumes. When
            // PlayingActivity.delayedRunner is null, nothing is posted but the screen still
            // closes.
            if (!openedFromButton)
            {
                // After a finished game, a chip balance below PlayingActivity.bet sets notEnoughChips
                // and sends message 8 instead of 5, then returns. The catch also covers a null
                // delayedRunner.
                if(winnerSeats!=null) {
                    if (GamePreferences.getInstance().getChips() < PlayingActivity.bet) {
                        CurrencyFormatter.getInstance().notEnoughChips = true;
                        try {
                            Message message = new Message();
                            message.what = 8;
                            PlayingActivity.delayedRunner.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                        // The low-chips exit uses the platform slide_out_right animation. The
                        // other exits use R.anim.intoright.
                        overridePendingTransition(0, android.R.anim.slide_out_right);
                        return;
                    }
                }
                if (PlayingActivity.delayedRunner != null)
                {
                    Message message = new Message();
                    message.what = 5;
                    PlayingActivity.delayedRunner.sendMessage(message);
                }
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
            else
            {
                // Opened from a button, the screen just closes and PlayingActivity gets no
                // message.
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        }
        else if (v == exitButton)
        {
            // Exit posts message 9. Any exception, including a null delayedRunner, is printed, and
            // the screen still finishes.
            try
            {
                Message message = new Message();
                message.what = 9;
                PlayingActivity.delayedRunner.sendMessage(message);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finish();
            overridePendingTransition(0, R.anim.intoright);
        }
    }

    /**
     * Runs only on API 21 and above. The request is asynchronous, and its result reaches
     * handleReviewInfo on completion.
     */
    public void startReviewFlow()
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(task -> handleReviewInfo(task));
        }

    }

    /**
     * Skips the launch when the request failed, when another review is running (the shared
     * CurrencyFormatter.reviewInProgress flag), or when this activity is finishing. The flag is
     * set before launching and cleared on completion or failure, so a later flow is not blocked.
     */
    private void handleReviewInfo(Task<ReviewInfo> task)
    {
        if (task.isSuccessful() && !CurrencyFormatter.reviewInProgress)
        {
            if (isFinishing())
            {
                return;
            }
            CurrencyFormatter.reviewInProgress = true;

            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(Scoreboard.this, reviewInfo);
            flow.addOnCompleteListener(result -> {
                CurrencyFormatter.reviewInProgress = false;
            });
            flow.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    Log.d("BaseActivity___", "onFailure: "+exception.getMessage());
                    CurrencyFormatter.reviewInProgress = false;
                }
            });
        }
    }


    /**
     * The coin bonus is credited only when Collect is pressed. The collect sound plays 100 ms
     * after the dialog is dismissed.
     */
    private void showLevelUpDialog(String text, long coin)
    {

        DialogBuilder builder = new DialogBuilder(Scoreboard.this);
        builder.setTitle(getResources().getString(R.string._TextLevelUp));
        builder.setMessage(text);
        builder.setPositiveButton("Collect", R.drawable.sendbutton, new DialogAction()
        {

            @Override
            public void onClick(Dialog dialog)
            {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        soundPlayer.playCollectSound();
                    }
                }, 100);
                // Reads the stored chip count, adds coin and writes the sum back.
                GamePreferences.getInstance().setChips(GamePreferences.getInstance().getChips() + coin);
            }
        });
        builder.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // On API 26 only, an extra theme style is applied. It must come before super.onCreate and
        // setContentView so the window and views are built with it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            getTheme().applyStyle(R.style.Transparen11, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoreboard);
        instance = this;
        setupImmersiveMode();
        openedFromButton = getIntent().getBooleanExtra("openFromButtonClick", false);
        // getBooleanArrayExtra returns null when the extra is missing, which replaces the field's
        // default four-false array.
        winnerSeats = getIntent().getBooleanArrayExtra("WinnerSeatIndex");
        // This keeps the same list object as PlayingActivity.roundScores, not a copy, so the
        // adapter sees whatever that list holds when it redraws.
        roundScores = PlayingActivity.roundScores;
        // Order matters. bindViews needs roundScores, setupScoreAdapter needs the scoresList that
        // bindViews found, and applyLayoutSizes resizes closeButton, which bindViews assigns.
        bindViews();
        setupScoreAdapter();
        applyLayoutSizes();
        // Scrolls so the latest round is visible. This relies on the same non-empty list that
        // bindViews assumed.
        scoresList.smoothScrollToPosition(roundScores.size() - 1);
        // Used by the click handler and the level-up dialog. Both run after this assignment,
        // because of user input or the 500 ms delay.
        soundPlayer = SoundPlayer.getInstance(getApplicationContext());

        Log.d("Adapter Data => ", roundScores.toString());

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {

                // The flag is cleared before the dialog is shown, so the bonus is offered once per
                // level-up. The bonus is the truncated level times 100. For example, a level of
                // 4.7 gives 4 × 100 = 400 coins.
                if (GamePreferences.isShowLevel())
                {

                    GamePreferences.setShowLevel(false);
                    long rank_bonus = (int) (GamePreferences.getInstance().getLevelFloat()) * 100;
                    showLevelUpDialog("CONGRATULATIONS! YOUR LEVEL IS UP, COLLECT YOUR " + CurrencyFormatter.getInstance().format(rank_bonus) + " COINS", rank_bonus);
                }
                // Rating prompts are considered only when the bottom seat, the local player, is
                // among the winners.
                if (winnerSeats != null && winnerSeats[0])
                {
                    scheduleRateCheck();
                }
            }
        }, 500);

    }

    /**
     * Every size here is derived from scaleHeight, often from one base height with a fixed ratio,
     * so the proportions hold across screens.
     */
    @SuppressLint("WrongViewCast")
    private void applyLayoutSizes()
    {
        Log.d("HW ",roundNo+" "+handNo);
        int mainHeight = scaleHeight(301);
        FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) findViewById(R.id.frmMainBackground).getLayoutParams();
        // This keeps a 500:301 aspect ratio. For example, mainHeight = 602 gives a width of 1000.
        mainParams.width = mainHeight * 500 / 301;
        mainParams.height = mainHeight;
        mainParams.setMargins(scaleHeight(10), scaleHeight(10), scaleHeight(10), scaleHeight(10));
        ((FrameLayout.LayoutParams) findViewById(R.id.tvScorecardText).getLayoutParams()).topMargin = scaleHeight(8);
        applyTextStyle((TextView) findViewById(R.id.tvScorecardText), 28);

        int panelHeight = scaleHeight(225);
        FrameLayout.LayoutParams whiteMainParams = (FrameLayout.LayoutParams) findViewById(R.id.frmWhiteMain).getLayoutParams();
        // This gives a 460:225 panel with a top margin of 22/225 of its height. For example, panelHeight =
        // 450 gives width 920 and margin 44.
        whiteMainParams.width = panelHeight * 460 / 225;
        // Rounded down by integer division. For example, panelHeight = 451 gives 451 × 22 / 225 =
        // 44.
        whiteMainParams.topMargin = panelHeight * 22 / 225;
        whiteMainParams.height = panelHeight;
        findViewById(R.id.frmWhiteMain).setPadding(0, 0, 0, scaleHeight(5));
        LinearLayout.LayoutParams frmMainParams = (LinearLayout.LayoutParams) findViewById(R.id.frmMain).getLayoutParams();
        frmMainParams.setMargins(scaleHeight(5), scaleHeight(5), scaleHeight(5), scaleHeight(5));

        int logoHeight = scaleHeight(55);
        LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) findViewById(R.id.ivCallbreakLogo).getLayoutParams();
        // The logo keeps a 73:55 ratio. For example, logoHeight = 110 gives width 146.
        logoParams.width = logoHeight * 73 / 55;
        logoParams.height = logoHeight;

        ((LinearLayout.LayoutParams) findViewById(R.id.FrameProfileBackGround).getLayoutParams()).width = scaleHeight(40);
        ((LinearLayout.LayoutParams) findViewById(R.id.FrameProfileBackGround).getLayoutParams()).height = scaleHeight(40);
        // Each of the four seats gets the same 40-unit square frame, 5-unit picture padding and
        // 2-unit side padding on its name.
        findViewById(R.id.ivUserProfile1).setPadding(scaleHeight(5), scaleHeight(5), scaleHeight(5), scaleHeight(5));
        findViewById(R.id.tvUserName1).setPadding(scaleHeight(2), 0, scaleHeight(2), 0);
        applyTextStyle((TextView) findViewById(R.id.tvUserName1), 15);

        ((LinearLayout.LayoutParams) findViewById(R.id.FrameProfileBackGround2).getLayoutParams()).width = scaleHeight(40);
        ((LinearLayout.LayoutParams) findViewById(R.id.FrameProfileBackGround2).getLayoutParams()).height = scaleHeight(40);
        findViewById(R.id.ivUserProfile2).setPadding(scaleHeight(5), scaleHeight(5), scaleHeight(5), scaleHeight(5));
        findViewById(R.id.tvUserName2).setPadding(scaleHeight(2), 0, scaleHeight(2), 0);
        applyTextStyle((TextView) findViewById(R.id.tvUserName2), 15);

        ((LinearLayout.LayoutParams) findViewById(R.id.FrameProfileBackGround3).getLayoutParams()).width = scaleHeight(40);
        ((LinearLayout.LayoutParams) findViewById(R.id.FrameProfileBackGround3).getLayoutParams()).height = scaleHeight(40);
        findViewById(R.id.ivUserProfile3).setPadding(scaleHeight(5), scaleHeight(5), scaleHeight(5), scaleHeight(5));
        findViewById(R.id.tvUserName3).setPadding(scaleHeight(2), 0, scaleHeight(2), 0);
        applyTextStyle((TextView) findViewById(R.id.tvUserName3), 15);

        ((LinearLayout.LayoutParams) findViewById(R.id.FrameProfileBackGround4).getLayoutParams()).width = scaleHeight(40);
        ((LinearLayout.LayoutParams) findViewById(R.id.FrameProfileBackGround4).getLayoutParams()).height = scaleHeight(40);
        findViewById(R.id.ivUserProfile4).setPadding(scaleHeight(5), scaleHeight(5), scaleHeight(5), scaleHeight(5));
        findViewById(R.id.tvUserName4).setPadding(scaleHeight(2), 0, scaleHeight(2), 0);
        applyTextStyle((TextView) findViewById(R.id.tvUserName4), 15);

        // Close is a square, 40 scaled units on each side.
        int closeSize = scaleHeight(40);
        FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        closeButtonParams.height = closeSize;
        closeButtonParams.width = closeSize ;
        // The top margin is 22/40 of the button size. For example, closeSize = 80 gives 44.
        closeButtonParams.topMargin = closeSize * 22 / 40 ;

        ((LinearLayout.LayoutParams) findViewById(R.id.llTotalScoreTemp).getLayoutParams()).setMargins(scaleHeight(4), scaleHeight(4), scaleHeight(4), scaleHeight(4));
        ((LinearLayout.LayoutParams) findViewById(R.id.llTotalScore).getLayoutParams()).setMargins(scaleHeight(4), scaleHeight(4), scaleHeight(4), scaleHeight(4));
        int continueHeight = scaleHeight(28);
        LinearLayout.LayoutParams continueButtonParams = (LinearLayout.LayoutParams) findViewById(R.id.btnContinueGame).getLayoutParams();
        // The button keeps a 100:28 ratio. For example, continueHeight = 56 gives width 200.
        continueButtonParams.width = continueHeight * 100 / 28;
        continueButtonParams.height = continueHeight;
        findViewById(R.id.btnContinueGame).setPadding(0, 0, 0, scaleHeight(2));

        int exitHeight = scaleHeight(28);
        LinearLayout.LayoutParams exitButtonParams = (LinearLayout.LayoutParams) findViewById(R.id.btnExitGame).getLayoutParams();
        exitButtonParams.width = exitHeight * 100 / 28;
        // The right margin is 15/28 of the height. For example, exitHeight = 56 gives a margin of
        // 30 and a width of 200.
        exitButtonParams.rightMargin = exitHeight * 15 / 28;
        exitButtonParams.height = exitHeight;
        findViewById(R.id.btnExitGame).setPadding(0, 0, 0, scaleHeight(2));

        ((FrameLayout.LayoutParams)findViewById(R.id.linText).getLayoutParams()).setMargins(scaleHeight(22),scaleHeight(22),scaleHeight(22),scaleHeight(22));
        applyTextStyle((TextView)findViewById(R.id.txtSun),11);
        applyTextStyle((TextView)findViewById(R.id.txtMoon),11);
    }

    /**
     * Clearing instance stops getInstance from handing out a destroyed activity.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        instance = null;
    }

    /**
     * It does not call setIntent, so getIntent still returns the starting intent and its extras,
     * and those extras are read only in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }
}
