/*
 * Shared base for the game's full-screen activities: it keeps the window in sticky immersive mode,
 * ignores the back key, and restarts the app at SplashActivity when GamePreferences holds a
 * process id other than the current one. Its static helpers turn design sizes into pixels from the
 * screen dimensions in CurrencyFormatter, and give text the shared typeface. SplashActivity fills
 * those dimensions and records the pid before opening Dashboard, so the helpers and the pid check
 * depend on it having run first in the process.
 */
package com.welneto.heartsoffline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import utility.CurrencyFormatter;
import utility.GamePreferences;

@SuppressLint("Registered")
public class BaseActivity extends Activity
{
    public long lastActionTime = 0;
    public final long delayMillis = 600;

    /**
     * Recurses depth first so the view and every descendant get the same state, because disabling
     * only a parent would leave its children clickable.
     */
    public static void setViewTreeEnabled(View view, boolean enabled)
    {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup)view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setViewTreeEnabled(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Multiplying before dividing means integer division loses less than one pixel. screenHeight *
     * size must fit in an int, and getReferenceHeight must be nonzero.
     */
    public static int scaleHeight(int size) {
        CurrencyFormatter.getInstance();
        return CurrencyFormatter.screenHeight * size / CurrencyFormatter.getInstance().getReferenceHeight();
    }

    /**
     * Example: screenWidth 1438 and size 100 give 200.
     */
    public static int scaleWidth(int size) {
        CurrencyFormatter.getInstance();
        return CurrencyFormatter.screenWidth * size / 719;
    }


    /**
     * Sets the text size in raw pixels from scaleHeight, so it follows the screen height and
     * ignores the user's font scale; caps and GamePreferences' typeface are applied too.
     */
    public static void applyTextStyle(TextView textView, int textSize)
    {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(textSize));
        textView.setTypeface(GamePreferences.getInstance().typeface);
        textView.setAllCaps(true);
    }

    /**
     * A stored pid of 0 means none has been recorded yet, so nothing restarts. A nonzero pid that
     * differs from Process.myPid() means this activity runs in a new process, where static fields
     * such as the CurrencyFormatter sizes start over, so the whole task is finished and
     * SplashActivity is started again. Returns true so callers skip the rest of their setup.
     */
    public boolean restartIfPidChanged() {
        if ((GamePreferences.getPid() != 0) && (GamePreferences.getPid() != android.os.Process.myPid()))
        {
          Log.d("BaseActivity___", "MyPIDisChanged: ---------------------->");
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), SplashActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Runs pending finalizers, then asks the runtime to collect; collection calls are only
     * requests the VM may ignore.
     */
    public void forceGarbageCollection()
    {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    public GamePreferences getPrefs()
    {
        return GamePreferences.getInstance();
    }

    public String loadString(int resId)
    {
        return getResources().getString(resId);
    }

    /**
     * Left empty so the back key does nothing in any subclass that does not override it.
     */
    public void onBackPressed()
    {
    }

    /**
     * The extra theme styles are applied before super.onCreate so they are in place before any
     * content exists; only API 26 and API 19/20 get them.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        else if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH)) {
            getTheme().applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
        }
        super.onCreate(savedInstanceState);
        if (restartIfPidChanged()) {
            return;
        }
        setupImmersiveMode();
    }

    public void onLowMemory()
    {
        super.onLowMemory();
        forceGarbageCollection();
    }

    protected void onResume() {
        if (restartIfPidChanged()) {
            return;
        }
        super.onResume();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Other windows or a swipe can bring the bars back and clear the flags, so the full set is
        // applied again each time this window regains focus; on API 28 and above the cutout mode
        // on the window attributes is also set to NEVER.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (hasFocus)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams windowParams = getWindow().getAttributes();
                windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }

    /**
     * IMMERSIVE_STICKY exists only from API 19, so older versions return with the bars left as
     * they are.
     */
    public void setupImmersiveMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        final View decorView = getWindow().getDecorView();
        // When the bars reappear the system clears SYSTEM_UI_FLAG_FULLSCREEN and reports it here;
        // the listener then sets the whole flag set again to hide them.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams windowParams = getWindow().getAttributes();
            windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }

    }

    /**
     * Shows the player's avatar as Scoreboard reads it: a drawable name, or else a file path.
     */
    public void showAvatar(ImageView avatar) {
        try {
            // With isAvatar true the stored string is looked up as a drawable name in this
            // package; otherwise it is decoded as an image file path. Any exception, such as a
            // name with no matching resource, is printed and leaves the ImageView unchanged.
            if (GamePreferences.getInstance().isAvatar()) {
                Drawable drawable = getResources().getDrawable(getResources().getIdentifier(GamePreferences.getInstance().getAvatar(), "drawable", getPackageName()));
                avatar.setImageDrawable(drawable);
            } else {
                avatar.setImageDrawable(Drawable.createFromPath(GamePreferences.getInstance().getAvatar()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance form with the same effect as the static applyTextStyle.
     */
    public void setTextStyle(TextView textView, int textSize)
    {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(textSize));
        textView.setTypeface(GamePreferences.getInstance().typeface);
        textView.setAllCaps(true);
    }
}
