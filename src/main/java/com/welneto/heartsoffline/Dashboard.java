package com.welneto.heartsoffline;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import history.DailyRewardDialog;
import history.DialogAction;
import history.DialogBuilder;

import java.util.Calendar;

import utility.CurrencyFormatter;
import utility.GamePreferences;
import utility.LocalNotification;
import utility.SoundPlayer;

/**
 * The home screen: the player's avatar, name, chips and level, and the ways to a table, the coin
 * market and the profile. It also hands out the daily reward and schedules the daily reminder.
 */
public class Dashboard extends BaseActivity implements View.OnClickListener {

    private static Dashboard instance;
    /**
     * Set while a Dashboard lives. Message 7 (GamePreferences.setHighestChipsLevel) refreshes the
     * figures shown.
     */
    public static Handler handler;
    /**
     * Set when a game is created or left. resultPending asks for a notice of resultAmount, the
     * chips won (positive) or lost (negative) at the table.
     */
    public static boolean resultReady, resultPending;
    public static long resultAmount;

    /**
     * The live Dashboard, or null once it is destroyed. LocalNotification posts only while this
     * is null.
     */
    public static Dashboard getInstance() {
        return instance;
    }

    private void initViews() {
        int value = scaleHeight(80);
        LinearLayout.LayoutParams avatarParams = (LinearLayout.LayoutParams) findViewById(R.id.ivHomeAvatar).getLayoutParams();
        avatarParams.width = value;
        avatarParams.height = value;
        avatarParams.bottomMargin = scaleHeight(8);

        setTextStyle((TextView) findViewById(R.id.tvHomeName), 22);
        setTextStyle((TextView) findViewById(R.id.tvHomeChips), 18);
        setTextStyle((TextView) findViewById(R.id.tvHomeLevel), 18);

        // The three buttons share one 110:36 size.
        int[] buttonIds = {R.id.btnHomePlay, R.id.btnHomeCoins, R.id.btnHomeProfile};
        for (int id : buttonIds) {
            value = scaleHeight(36);
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) findViewById(id).getLayoutParams();
            buttonParams.height = value;
            buttonParams.width = value * 110 / 36;
            buttonParams.topMargin = scaleHeight(16);
            buttonParams.leftMargin = buttonParams.rightMargin = scaleHeight(6);
            findViewById(id).setPadding(0, 0, 0, 0);
            setTextStyle((TextView) findViewById(id), 16);
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Avatar, name, chips and level as GamePreferences holds them now.
     */
    private void showFigures() {
        showAvatar((ImageView) findViewById(R.id.ivHomeAvatar));
        ((TextView) findViewById(R.id.tvHomeName)).setText(CurrencyFormatter.getInstance().formatName(GamePreferences.getInstance().getUsername()));
        ((TextView) findViewById(R.id.tvHomeChips)).setText(getString(R.string.home_chips,
                CurrencyFormatter.getInstance().format(GamePreferences.getInstance().getChips())));
        ((TextView) findViewById(R.id.tvHomeLevel)).setText(getString(R.string.home_level, (int) GamePreferences.getLevelFloat()));
    }

    /**
     * True when the stored last-shown day (GamePreferences date, zero-based month, year) is the
     * day of the given calendar.
     */
    private boolean isLastShownDay(Calendar cal) {
        GamePreferences prefs = GamePreferences.getInstance();
        return prefs.getDate() == cal.get(Calendar.DATE) && prefs.getMonth() == cal.get(Calendar.MONTH)
                && prefs.getYear() == cal.get(Calendar.YEAR);
    }

    /**
     * Once per calendar day. The day index counts consecutive days: the day after the last one
     * shown goes on from getTotalDays, any other day starts again at 0. DailyRewardDialog stores
     * today as shown.
     */
    private void showDailyReward() {
        if (isLastShownDay(Calendar.getInstance())) return;
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        int dayIndex = isLastShownDay(yesterday) ? GamePreferences.getTotalDays() + 1 : 0;
        GamePreferences.setTotalDays(dayIndex);

        new DailyRewardDialog(this, dayIndex)
                .withCollectReward(reward -> {
                    GamePreferences.getInstance().setChips(GamePreferences.getInstance().getChips() + reward);
                    showFigures();
                })
                // Called after the ad with the single reward, so twice that is added.
                .withDoubleReward(reward -> {
                    GamePreferences.getInstance().setChips(GamePreferences.getInstance().getChips() + reward * 2);
                    showFigures();
                });
    }

    private void showNotEnoughCoinsDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle(getString(R.string._TextLackOfCoins));
        builder.setMessage(getString(R.string.home_not_enough));
        builder.setPositiveButton(getString(R.string.home_buy_coins), R.drawable.sendbutton, new DialogAction() {
            @Override
            public void onClick(Dialog dialog) {
                SoundPlayer.getInstance(Dashboard.this).playClick();
                dialog.dismiss();
                startActivity(new Intent(Dashboard.this, CoinMarket.class));
                overridePendingTransition(R.anim.outfromleft, 0);
            }
        });
        builder.setNegativeButton(getString(R.string.home_cancel), R.drawable.cancel_button, new DialogAction() {
            @Override
            public void onClick(Dialog dialog) {
                SoundPlayer.getInstance(Dashboard.this).playClick();
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * A repeating alarm one day from now. The same PendingIntent replaces the earlier alarm, so
     * the reminder comes a day after the Dashboard was last opened.
     */
    private void scheduleReminder() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // PendingIntents must state their mutability from API 31; FLAG_IMMUTABLE exists from 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, LocalNotification.class), flags);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, reminder);
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.getInstance(this).playClick();

        if (v.getId() == R.id.btnHomePlay) {
            startActivity(new Intent(this, CreateCustomTable.class));
        } else if (v.getId() == R.id.btnHomeCoins) {
            startActivity(new Intent(this, CoinMarket.class));
        } else if (v.getId() == R.id.btnHomeProfile) {
            startActivity(new Intent(this, UserProfile.class));
        }
        overridePendingTransition(R.anim.outfromleft, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView so the window is built with it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        instance = this;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 7) {
                    showFigures();
                }
            }
        };
        initViews();
        scheduleReminder();
        // From Android 13 the reminder is only shown once the player allows notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (restartIfPidChanged()) return;
        CurrencyFormatter.currentActivity = this;
        CurrencyFormatter.currentContext = this;

        if (resultPending) {
            resultPending = false;
            String amount = CurrencyFormatter.getInstance().format(Math.abs(resultAmount));
            Toast.makeText(this, getString(resultAmount < 0 ? R.string.home_result_lost : R.string.home_result_won, amount),
                    Toast.LENGTH_LONG).show();
        }
        resultReady = false;
        showFigures();

        if (CurrencyFormatter.notEnoughChips) {
            CurrencyFormatter.notEnoughChips = false;
            showNotEnoughCoinsDialog();
        }
        showDailyReward();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A Dashboard started with CLEAR_TOP is created before the old one is destroyed, so only
        // the live one clears the statics.
        if (instance == this) {
            instance = null;
            handler = null;
        }
    }
}
