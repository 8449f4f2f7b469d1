/*
 * Lets the player set up a custom game table, then starts the game screen with those settings.
 * onCreate inflates the layout, then initViews wires the boot-value slider, the game-type, round
 * and point radio groups and the two buttons, and scaleLayouts resizes the views to the screen.
 * That order matters because scaleLayouts reads closeButton, which only initViews assigns. The
 * listeners write the user's choices into the shared fields bootValue, gameType, roundCount and
 * pointLimit. When the create button is tapped, onClick reads those fields, checks the chip
 * balance against the boot value, and either shows a buy-coins dialog or launches PlayingActivity,
 * sometimes after an ad.
 */
package com.welneto.heartsoffline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import history.DialogAction;
import history.DialogBuilder;

import ads.AdCallback;

import java.util.Random;

import utility.CurrencyFormatter;
import utility.GamePreferences;
import utility.SoundPlayer;

/**
 * The activity is its own click listener for the create and close buttons, so onClick tells them
 * apart by comparing the clicked view with those fields.
 */
public class CreateCustomTable extends BaseActivity implements
        View.OnClickListener {

    Typeface typeface;

    TextView bootAmountText;
    SeekBar bootSeekBar;
    Button closeButton;
    Button createTableButton;
    TextView numberRoundText, numberPointText;
    RadioGroup roundNumbersGroup;
    RadioGroup pointNumbersGroup;
    RadioButton oneRoundButton, twoRoundButton, threeRoundButton, fourRoundButton, point50Button, point100Button, point150Button, point200Button;

    /**
     * Game-type codes sent to PlayingActivity under the GameType extra; gameType always holds one
     * of the two and starts at rounds.
     */
    public int GAME_TYPE_ROUNDS = 1;
    public int GAME_TYPE_POINTS = 2;

    /**
     * The 38 selectable boot amounts, in ascending order. The slider's progress is an index into
     * this array, so progress 0 gives 100 and the top progress of 37 gives 500000. Adding or
     * removing entries changes the slider range on its own through setMax in initViews.
     */
    long[] bootValues = {100, 150, 200, 300, 500, 600, 800, 1000,
            1500, 1600, 1800, 2000, 2500, 3000, 4000, 4500,
            5000, 7000, 8000, 9000,
            10000, 15000, 20000, 22000,
            25000, 30000, 35000, 40000, 45000,
            50000, 70000, 80000, 90000,
            100000, 200000, 300000, 400000, 500000};

    /**
     * These defaults match the controls' starting state: bootValues[0] for slider progress 0, and
     * the four-round and 200-point buttons that initViews checks. Those buttons are checked before
     * their group listeners are attached, so these initializers alone keep the fields in step with
     * the screen until the user changes something.
     */
    long bootValue = 100;
    int roundCount = 4;
    int pointLimit = 200;
    int gameType = GAME_TYPE_ROUNDS;

    int savedFirstSetting;
    int savedSecondSetting;
    SoundPlayer soundEffects;
    LinearLayout roundChooser;
    LinearLayout pointChooser;

    /**
     * Looks up every control, sets its starting state and attaches listeners. It needs
     * setContentView to have run first, because findViewById searches the inflated layout.
     */
    private void initViews() {

        savedFirstSetting = CurrencyFormatter.getInstance().firstSetting;
        savedSecondSetting = CurrencyFormatter.getInstance().secondSetting;

        roundChooser = (LinearLayout) findViewById(R.id.llRoundChooser);
        pointChooser = (LinearLayout) findViewById(R.id.llPointChooser);

        bootAmountText = (TextView) findViewById(R.id.BootAmount);

        bootSeekBar = (SeekBar) findViewById(R.id.seekBar1);

        // The maximum is the last index, so any progress value stays inside bootValues.
        bootSeekBar.setMax(bootValues.length - 1);

        bootSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.boot_value_progress));

        bootSeekBar.requestFocus();
        bootSeekBar.invalidate();

        // This runs before the seek bar listener below is attached, so it cannot change bootValue
        // or the boot amount text.
        bootSeekBar.setProgress(0);
        RadioGroup gameTypeGroup = (RadioGroup) findViewById(R.id.rdbGameType);

        // Switching type only changes gameType and which chooser is shown. roundCount and
        // pointLimit keep their last values, and both are sent to the game whichever type is
        // chosen.
        gameTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The click sound plays for every change in this group, even for an id that
                // neither branch handles.
                soundEffects.playClick();
                if (checkedId == R.id.rbPoints) {
                    gameType = GAME_TYPE_POINTS;
                    // Exactly one of the two choosers is visible, matching
                    // gameType.
                    findViewById(R.id.llRoundChooser).setVisibility(View.GONE);
                    findViewById(R.id.llPointChooser).setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rbRounds) {
                    gameType = GAME_TYPE_ROUNDS;
                    findViewById(R.id.llRoundChooser).setVisibility(View.VISIBLE);
                    findViewById(R.id.llPointChooser).setVisibility(View.GONE);
                }
            }
        });

        bootSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the slider index straight to an amount (progress 3 gives 300) and shows it
                // through the shared currency formatter.
                bootValue = bootValues[progress];

                bootAmountText.setText(CurrencyFormatter.getInstance().format(bootValue));

            }
        });

        numberRoundText = (TextView) findViewById(R.id.NumberRoundText);
        // The unit is TypedValue.COMPLEX_UNIT_PX, so the size is the raw pixel value from
        // scaleWidth.
        numberRoundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        numberRoundText.setTypeface(typeface);

        numberPointText = (TextView) findViewById(R.id.NumberPointText);
        numberPointText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        numberPointText.setTypeface(typeface);

        roundNumbersGroup = (RadioGroup) findViewById(R.id.rdgRoundNumbers);
        pointNumbersGroup = (RadioGroup) findViewById(R.id.rdgPointNumbers);

        oneRoundButton = (RadioButton) findViewById(R.id.rbOneRound);
        oneRoundButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        oneRoundButton.setTypeface(typeface);

        twoRoundButton = (RadioButton) findViewById(R.id.rbTwoRound);
        twoRoundButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        twoRoundButton.setTypeface(typeface);

        threeRoundButton = (RadioButton) findViewById(R.id.rbThreeRound);
        threeRoundButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        threeRoundButton.setTypeface(typeface);

        fourRoundButton = (RadioButton) findViewById(R.id.rbFourRound);
        fourRoundButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        fourRoundButton.setTypeface(typeface);

        // Checked before roundNumbersGroup gets its listener, so no click sound plays and
        // roundCount keeps its default of 4.
        fourRoundButton.setChecked(true);

        point50Button = (RadioButton) findViewById(R.id.rbPoint50);
        point50Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        point50Button.setTypeface(typeface);

        point100Button = (RadioButton) findViewById(R.id.rbPoint100);
        point100Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        point100Button.setTypeface(typeface);

        point150Button = (RadioButton) findViewById(R.id.rbPoint150);
        point150Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        point150Button.setTypeface(typeface);

        point200Button = (RadioButton) findViewById(R.id.rbPoint200);
        point200Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        point200Button.setTypeface(typeface);

        // Checked before pointNumbersGroup gets its listener, so pointLimit keeps its default of
        // 200 and no sound plays.
        point200Button.setChecked(true);

        // Each checked id maps to a fixed limit. An id outside the four buttons leaves pointLimit
        // unchanged and plays no sound.
        pointNumbersGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbPoint50) {
                    soundEffects.playClick();
                    pointLimit = 50;

                } else if (checkedId == R.id.rbPoint100) {
                    soundEffects.playClick();
                    pointLimit = 100;

                } else if (checkedId == R.id.rbPoint150) {
                    soundEffects.playClick();
                    pointLimit = 150;
                } else if (checkedId == R.id.rbPoint200) {
                    soundEffects.playClick();
                    pointLimit = 200;
                }
            }
        });

        // Maps each round button to its count from 1 to 4. Any other id changes nothing.
        roundNumbersGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbOneRound) {
                    soundEffects.playClick();

                    roundCount = 1;


                } else if (checkedId == R.id.rbTwoRound) {
                    soundEffects.playClick();

                    roundCount = 2;

                } else if (checkedId == R.id.rbThreeRound) {
                    soundEffects.playClick();

                    roundCount = 3;
                } else if (checkedId == R.id.rbFourRound) {
                    soundEffects.playClick();

                    roundCount = 4;


                }
            }
        });

        createTableButton = (Button) findViewById(R.id.CreateTable);
        createTableButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        createTableButton.setTypeface(typeface);
        // Both buttons route to this activity's onClick, which identifies them by these field
        // references.
        createTableButton.setOnClickListener(this);
        closeButton = (Button) findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);

    }

    /**
     * Shown when the balance is below the boot value. The buy button closes the dialog and opens
     * CoinMarket, while cancel only closes it and leaves the player on this screen.
     */
    private void showNotEnoughCoinsDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle(getResources().getString(R.string._TextLackOfCoins));
        builder.setMessage("YOU DON'T HAVE ENOUGH COINS, LETS PURCHASE\nAND CONTINUE");
        builder.setPositiveButton("BUY COINS", R.drawable.sendbutton, new DialogAction() {

            @Override
            public void onClick(Dialog dialog) {
                soundEffects.playClick();
                dialog.dismiss();
                // The transition call comes right after startActivity so that it applies to the
                // CoinMarket opening.
                startActivity(new Intent(CreateCustomTable.this, CoinMarket.class));
                CreateCustomTable.this.overridePendingTransition(R.anim.outfromleft, 0);
            }
        });

        builder.setNegativeButton("CANCEL", R.drawable.sendbutton, new DialogAction() {
            @Override
            public void onClick(Dialog dialog) {
                soundEffects.playClick();
                dialog.cancel();
                CreateCustomTable.this.overridePendingTransition(0, R.anim.intoright);
            }
        });

        builder.show();
    }


    /**
     * Gives each element one scaled height and derives its other sizes from fixed design ratios,
     * so proportions hold on any screen. For example, if scaleHeight(301) returned 602, the main
     * panel would be 602 * 500 / 301 = 1000 wide. Integer division drops any fraction.
     */
    @SuppressLint("WrongViewCast")
    private void scaleLayouts() {
        int value;
        // Main panel
        value = scaleHeight(301);
        // Each cast assumes the view's parent in the layout is the stated FrameLayout or
        // LinearLayout. A view under a different parent type would throw ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.MainBackgroundProfile).getLayoutParams();
        layoutParams.height = value;
        layoutParams.width = value * 500 / 301;

        layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frm).getLayoutParams();
        layoutParams.width = value * 510 / 301;

        // Title text
        layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.TitleText).getLayoutParams();
        layoutParams.topMargin = scaleHeight(12);
        setTextStyle((TextView) findViewById(R.id.TitleText), 24);

        // Content panel
        value = scaleHeight(220);
        layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.llContent).getLayoutParams();
        layoutParams.width = value * 455 / 220;
        layoutParams.height = value;
        // The top margin scales with the same height, so 23/220 of the panel height stays constant
        // across screens.
        layoutParams.topMargin = value * 23 / 220;

        // Text "Boot amount"
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.txtBootAmount).getLayoutParams();
        linearParams.topMargin = scaleHeight(3);
        applyTextStyle((TextView) findViewById(R.id.txtBootAmount), 18);

        // Boot amount panel
        value = scaleHeight(30);
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.LinBootAmount).getLayoutParams();
        linearParams.height = value;
        linearParams.width = value * 190 / 30;

        // Coin image
        value = scaleHeight(18);
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.imgCoin).getLayoutParams();
        linearParams.width = value;
        linearParams.height = value;
        linearParams.rightMargin = value * 5 / 18;

        applyTextStyle((TextView) findViewById(R.id.BootAmount), 20);

        // Seekbar
        value = scaleHeight(18);
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.seekBar1).getLayoutParams();
        linearParams.height = value;
        linearParams.rightMargin = linearParams.leftMargin = value * 30 / 18;
        linearParams.bottomMargin = linearParams.topMargin = value * 7 / 18;
        findViewById(R.id.seekBar1).setPadding(scaleHeight(10), 0, scaleHeight(10), 0);
        // The thumb is 1.7 times the bar height, truncated. A bar 18 pixels high gives a 30 by 30
        // thumb, since 18 * 1.7 = 30.6.
        value = (int) (linearParams.height * 1.7);
        Bitmap pinBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.boot_pin)).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(pinBitmap, value, value, true);
        Drawable seekBarThumb = new BitmapDrawable(getResources(), bitmapResized);
        // Bounds use the resized bitmap's own size, so the thumb draws at the scaled size rather
        // than the resource's.
        seekBarThumb.setBounds(0, 0, seekBarThumb.getIntrinsicWidth(),
                seekBarThumb.getIntrinsicHeight());
        ((SeekBar) findViewById(R.id.seekBar1)).setThumb(seekBarThumb);

        // Radio buttons game type
        value = scaleHeight(37);
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.rdbGameType).getLayoutParams();
        linearParams.height = value;
        linearParams.width = value * 440 / 37;
        linearParams.bottomMargin = value * 5 / 37;
        applyTextStyle((TextView) findViewById(R.id.rbPoints), 18);
        applyTextStyle((TextView) findViewById(R.id.rbRounds), 18);

        // Round chooser background
        value = scaleHeight(44);
        layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.llRoundChooser).getLayoutParams();
        layoutParams.height = value;
        layoutParams.width = value * 440 / 44;
        applyTextStyle((TextView) findViewById(R.id.NumberRoundText), 19);

        // Point chooser background
        value = scaleHeight(44);
        layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.llPointChooser).getLayoutParams();
        layoutParams.height = value;
        layoutParams.width = value * 440 / 44;
        applyTextStyle((TextView) findViewById(R.id.NumberPointText), 19);

        // Round and point radio buttons
        RadioButton[] choiceButtons = {
                findViewById(R.id.rbOneRound), findViewById(R.id.rbTwoRound), findViewById(R.id.rbThreeRound), findViewById(R.id.rbFourRound),
                findViewById(R.id.rbPoint50), findViewById(R.id.rbPoint100), findViewById(R.id.rbPoint150), findViewById(R.id.rbPoint200)
        };
        // Sizes all eight round and point buttons the same way: the width keeps an 87:39 ratio to
        // the height, with a left margin of 3/39 of the height.
        for (View v : choiceButtons) {
            value = scaleHeight(39);
            linearParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            linearParams.height = value;
            linearParams.width = value * 87 / 39;
            linearParams.leftMargin = value * 3 / 39;
            v.setPadding(scaleHeight(25), 0, 0, 0);
            applyTextStyle((RadioButton) v, 15);
        }

        // Create table button
        value = scaleHeight(31);
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.CreateTable).getLayoutParams();
        linearParams.height = value;
        linearParams.width = value * 110 / 31;
        linearParams.topMargin = value * 5 / 31;
        applyTextStyle((TextView) findViewById(R.id.CreateTable), 17);
        findViewById(R.id.CreateTable).setPadding(0, 0, 0, scaleHeight(2));

        // Close button
        value = scaleHeight(46);
        // Reads the closeButton field, so initViews must have run before this method.
        layoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        layoutParams.width = value * 45 / 46;
        layoutParams.height = value;
        layoutParams.topMargin = value * 10 / 46;
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that arrive within delayMillis of the last accepted one, which keeps a
        // double tap from launching the game twice. The new time is recorded before any branch
        // runs.
        if (SystemClock.elapsedRealtime() - lastActionTime < delayMillis) return;
        lastActionTime = SystemClock.elapsedRealtime();
        soundEffects.playClick();

        if (v == closeButton) {
            finish();

            overridePendingTransition(0, R.anim.intoright);
        } else if (v == createTableButton) {
            // Set before the chip check, so it is true even when the buy-coins dialog is shown
            // instead.
            Dashboard.resultReady = true;

            // A balance equal to the boot value is enough; only a strictly smaller balance is
            // refused.
            if (GamePreferences.getInstance().getChips() < bootValue) {
                showNotEnoughCoinsDialog();
            } else {

                // Disables the whole panel so no further taps reach its controls while the game is
                // being launched.
                setViewTreeEnabled(findViewById(R.id.frm), false);

                // nextInt(10) returns 0 to 9, so the values 0, 1 and 2 show an ad first, about
                // three launches in ten.
                if (new Random().nextInt(10) < 3) {

                    GamePreferences.getInstance().adController.showAd(new AdCallback() {
                        @Override
                        public void onFinished(boolean finished) {
                            // The game is launched once this callback runs, whatever the finished
                            // flag says.
                            super.onFinished(finished);

                            Intent intent = new Intent(CreateCustomTable.this, PlayingActivity.class);


                            intent.putExtra("totalPoints", pointLimit);
                            intent.putExtra("totalRound", roundCount);
                            intent.putExtra("bootValue", bootValue);
                            // The prize is four times the boot; a 1000 boot gives a 4000 prize.
                            intent.putExtra("prizevalue", bootValue * 4);
                            intent.putExtra("GameType", gameType);
                            startActivity(intent);

                            overridePendingTransition(R.anim.outfromleft, 0);

                            // The panel animates out and is then hidden while the new activity
                            // opens.
                            findViewById(R.id.frm).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright));
                            findViewById(R.id.frm).setVisibility(View.INVISIBLE);

                            // Finishes this screen 1.5 seconds later unless it is already
                            // finishing, which gives the exit animation time to play.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    if (!isFinishing()) finish();
                                }
                            }, 1500);
                        }
                    });
                } else {

                    // The same launch as in the ad callback, without the ad. Keep the extras keys
                    // and values of the two branches identical when changing either one.
                    Intent intent = new Intent(this, PlayingActivity.class);


                    intent.putExtra("totalPoints", pointLimit);
                    intent.putExtra("totalRound", roundCount);
                    intent.putExtra("bootValue", bootValue);
                    intent.putExtra("prizevalue", bootValue * 4);
                    intent.putExtra("GameType", gameType);
                    startActivity(intent);

                    overridePendingTransition(R.anim.outfromleft, 0);

                    findViewById(R.id.frm).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright));
                    findViewById(R.id.frm).setVisibility(View.INVISIBLE);

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            if (!isFinishing()) finish();
                        }
                    }, 1500);
                }

            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Applied only on API 26, and before super.onCreate, so the theme already holds this style
        // when the base class sets up the activity.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11,
                    true);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.create_custom_table);

        // Assigned before initViews, so the listeners it attaches always have a sound player to
        // call.
        soundEffects = SoundPlayer.getInstance(getApplicationContext());

        // initViews must come before scaleLayouts, which reads closeButton.
        initViews();
        scaleLayouts();
    }

    /**
     * Adds no cleanup of its own beyond the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
