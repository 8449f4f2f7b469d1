/*
 * Builds the profile screen once in onCreate: views are sized from scaleHeight, the name field is
 * filled, 25 avatar tiles are added, and the figures are read from GamePreferences. The figures
 * are read only in onCreate, so a change made while the screen is open is not shown until it is
 * recreated. One onClick serves every control. Save stores the trimmed name, Close finishes with a
 * slide to the right, and any other clicked view with a tag (the avatar tiles) stores that tag as
 * the avatar and redraws the large avatar. The static instance is set in onCreate and cleared in
 * onDestroy.
 */
package com.welneto.heartsoffline;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import utility.CurrencyFormatter;
import utility.GamePreferences;
import utility.SoundPlayer;

/**
 * The player's profile: avatar, name and the figures GamePreferences keeps. The name can be
 * changed and one of the avatars avt1..avt25 chosen.
 */
public class UserProfile extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate; onDestroy clears it only while it still refers to the screen being
     * destroyed.
     */
    private static UserProfile instance;

    /**
     * The live profile screen, or null once it is destroyed.
     */
    public static UserProfile getInstance() {
        return instance;
    }

    private void initViews() {
        int value = scaleHeight(70);
        LinearLayout.LayoutParams avatarParams = (LinearLayout.LayoutParams) findViewById(R.id.ivProfileAvatar).getLayoutParams();
        avatarParams.width = value;
        avatarParams.height = value;
        avatarParams.rightMargin = scaleHeight(10);

        // An EditText keeps its own case, so only size and font are set.
        EditText nameField = (EditText) findViewById(R.id.etProfileName);
        // COMPLEX_UNIT_PX makes the scaled value count as pixels, the same unit the layout params
        // here are given.
        nameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(20));
        nameField.setTypeface(GamePreferences.getInstance().typeface);
        nameField.setText(GamePreferences.getInstance().getUsername());
        ((LinearLayout.LayoutParams) nameField.getLayoutParams()).width = scaleHeight(200);

        // Only the style is set here; showFigures fills in the text of these six labels.
        int[] figureIds = {R.id.tvProfileChips, R.id.tvProfileLevel, R.id.tvProfileGamesPlayed,
                R.id.tvProfileGamesWon, R.id.tvProfileHighestChips, R.id.tvProfileBiggestWin};
        for (int id : figureIds) {
            setTextStyle((TextView) findViewById(id), 16);
        }

        int[] buttonIds = {R.id.btnProfileSave, R.id.btnProfileClose};
        for (int id : buttonIds) {
            value = scaleHeight(32);
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) findViewById(id).getLayoutParams();
            buttonParams.height = value;
            // Multiplying before dividing keeps the 100:32 shape in integer math; for example, a
            // height of 64 gives a width of 64 * 100 / 32 = 200.
            buttonParams.width = value * 100 / 32;
            buttonParams.topMargin = scaleHeight(6);
            findViewById(id).setPadding(0, 0, 0, 0);
            setTextStyle((TextView) findViewById(id), 15);
            findViewById(id).setOnClickListener(this);
        }

        // One tile per avatar drawable avt1..avt25; the tile's tag is the name that is stored.
        LinearLayout avatars = (LinearLayout) findViewById(R.id.llProfileAvatars);
        value = scaleHeight(50);
        // The loop runs from 1 to 25 inclusive, so there are 25 tiles, each 50 units square with
        // 3-unit side and 6-unit top and bottom margins.
        for (int i = 1; i <= 25; i++) {
            String name = "avt" + i;
            ImageView tile = new ImageView(this);
            tile.setImageResource(getResources().getIdentifier(name, "drawable", getPackageName()));
            // onClick tells a tile from the buttons by this tag, so the name stored is exactly
            // "avt" plus the number.
            tile.setTag(name);
            tile.setOnClickListener(this);
            LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(value, value);
            tileParams.leftMargin = tileParams.rightMargin = scaleHeight(3);
            tileParams.topMargin = tileParams.bottomMargin = scaleHeight(6);
            avatars.addView(tile, tileParams);
        }
    }

    private void showFigures() {
        GamePreferences prefs = GamePreferences.getInstance();
        CurrencyFormatter formatter = CurrencyFormatter.getInstance();
        ((TextView) findViewById(R.id.tvProfileChips)).setText(getString(R.string.home_chips, formatter.format(prefs.getChips())));
        ((TextView) findViewById(R.id.tvProfileLevel)).setText(getString(R.string.home_level, (int) GamePreferences.getLevelFloat()));
        ((TextView) findViewById(R.id.tvProfileGamesPlayed)).setText(getString(R.string.home_games_played, prefs.getGamePlayed()));
        ((TextView) findViewById(R.id.tvProfileGamesWon)).setText(getString(R.string.home_games_won, prefs.getGameWon()));
        ((TextView) findViewById(R.id.tvProfileHighestChips)).setText(getString(R.string.home_highest_chips,
                formatter.format(GamePreferences.getHighestChipsLevel())));
        ((TextView) findViewById(R.id.tvProfileBiggestWin)).setText(getString(R.string.home_biggest_win,
                formatter.format(prefs.getHighestHandWon())));
    }

    /**
     * An empty name is refused with a message and nothing is saved.
     */
    private void saveName() {
        // trim makes a name of only spaces count as empty, and "  Ann " is saved as "Ann".
        String name = ((EditText) findViewById(R.id.etProfileName)).getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.home_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        GamePreferences.getInstance().setUsername(name);
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.getInstance(this).playClick();
        // The buttons are matched by id before the tag branch, so only other views with a tag
        // reach the avatar branch.
        if (v.getId() == R.id.btnProfileSave) {
            saveName();
        } else if (v.getId() == R.id.btnProfileClose) {
            finish();
            overridePendingTransition(0, R.anim.intoright);
        } else if (v.getTag() != null) {
            // The tile's tag, such as "avt7", is stored, and showAvatar then redraws the large
            // avatar.
            GamePreferences.getInstance().setAvatar((String) v.getTag(), true);
            showAvatar((ImageView) findViewById(R.id.ivProfileAvatar));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView so the window is built with it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);
        instance = this;
        initViews();
        showAvatar((ImageView) findViewById(R.id.ivProfileAvatar));
        showFigures();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When restartIfPidChanged returns true, the CurrencyFormatter statics are left untouched.
        if (restartIfPidChanged()) return;
        // Each screen points these statics at itself when it resumes, as Dashboard does too.
        CurrencyFormatter.currentActivity = this;
        CurrencyFormatter.currentContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer profile screen that is already set as instance keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }
}
