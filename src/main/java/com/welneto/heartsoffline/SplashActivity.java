/*
 * Launch screen that prepares global state before the game. It turns on analytics collection and
 * messaging auto-init, hides the system bars and clears the app's notifications. After a 3-second
 * delay it measures the laid-out root frame, stores landscape width, height and aspect ratio in
 * CurrencyFormatter's static fields, records this process's pid in GamePreferences, and opens
 * Dashboard. BaseActivity's scaling helpers and pid check read these values. The DelayedHandler
 * that holds the delayed work is paused in onPause and onDestroy and resumed in onResume.
 */
package com.welneto.heartsoffline;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import timing.DelayedHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import utility.CurrencyFormatter;
import utility.GamePreferences;

public class SplashActivity extends Activity
{
    /**
     * Carries the delayed measurement and Dashboard start; paused and resumed along with the
     * activity.
     */
    DelayedHandler handler;
    NotificationManager notificationManager;

    /**
     * Display.getSize reports the area available to the app, which leaves out system decorations
     * such as the navigation bar; getRealDisplaySize gives the full panel.
     */
    public static Point getDisplaySize(Context context)
    {
        Display display = ((WindowManager)context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * The navigation bar size is the gap between the two sizes, and width is checked first.
     * Example: app 1280x720 and real 1344x720 give (64, 720), a bar at the side; app 720x1216 and
     * real 720x1280 give (720, 64), a bar at the bottom; equal sizes give (0, 0).
     */
    public static Point getNavigationBarSize(Context context) {
        Point appSize = getDisplaySize(context);
        Point realSize = getRealDisplaySize(context);
        if (appSize.x < realSize.x) {
            return new Point(realSize.x - appSize.x, appSize.y);
        }
        if (appSize.y < realSize.y) {
            return new Point(appSize.x, realSize.y - appSize.y);
        }
        return new Point();
    }

    public static Point getRealDisplaySize(Context context)
    {
        Display display = ((WindowManager)context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // Before API 17 the raw size is only reachable through hidden getters
            try
            {
                Method getRawWidth = Display.class.getMethod("getRawWidth", new Class[0]);
                size.x = ((Integer)getRawWidth.invoke(display, new Object[0])).intValue();
                Method getRawHeight = Display.class.getMethod("getRawHeight", new Class[0]);
                size.y = ((Integer)getRawHeight.invoke(display, new Object[0])).intValue();
            }
            catch (IllegalAccessException ignored)
            {
            }
            catch (InvocationTargetException ignored)
            {
            }
            catch (NoSuchMethodException ignored)
            {
            }
        }
        // Below API 14, or when a reflective call fails, the point keeps whatever was set so far,
        // starting from (0, 0).
        return size;
    }

    /**
     * Applies the same flag set and re-hide listener as BaseActivity.setupImmersiveMode, without
     * the cutout setting, because this class extends Activity directly.
     */
    private void enableImmersiveMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }

    /**
     * Re-reads display metrics when the stored width is smaller than the height, then adds the
     * navigation bar back onto the side it spans. Example: stored 1280x720 with a bar of (64,
     * 720): x is not 1280, but y equals 720, so the width becomes 1344. The second test compares
     * against a height that the first test may already have enlarged.
     */
    void updateGameMetrics()
    {
        if (CurrencyFormatter.screenWidth < CurrencyFormatter.screenHeight)
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            CurrencyFormatter.screenHeight = displayMetrics.heightPixels;
            CurrencyFormatter.screenWidth = displayMetrics.widthPixels;
        }
        Point navigationBarSize = getNavigationBarSize(this);
        if (navigationBarSize.x == CurrencyFormatter.screenWidth) {
            CurrencyFormatter.screenHeight += navigationBarSize.y;
        }
        if (navigationBarSize.y == CurrencyFormatter.screenHeight) {
            CurrencyFormatter.screenWidth += navigationBarSize.x;
        }
        // The cast makes this a float division; 1344 / 720 gives about 1.87 rather than 1.
        CurrencyFormatter.aspectRatio = (float) CurrencyFormatter.screenWidth / CurrencyFormatter.screenHeight;
        CurrencyFormatter.referenceHeight = CurrencyFormatter.getInstance().getReferenceHeight();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before the delayed task looks up frmSp.
        setContentView(R.layout.splashactivity);

        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        enableImmersiveMode();

        handler = new DelayedHandler(this, "splashHandler");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // These first values come from display metrics; the delayed task replaces them later.
        CurrencyFormatter.getInstance().screenHeight = displayMetrics.heightPixels;
        CurrencyFormatter.getInstance().screenWidth = displayMetrics.widthPixels;

        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted.
            notificationManager.cancelAll();
        }
        // After 3 seconds the task posts one more runnable to the same handler, so the measuring
        // runs in a later message. By then frmSp has normally been laid out; before layout its
        // getWidth and getHeight return 0.
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The sizes this sets are logged and then replaced by the root frame's
                        // measured size below.
                        updateGameMetrics();
                        Log.d("SplashActivity___", "run:  GameData.gameHeight    ------>>>     " + CurrencyFormatter.screenHeight);
                        Log.d("SplashActivity___", "run:  GameData.gameWidth     ------>>>     " + CurrencyFormatter.screenWidth);
                        Log.d("SplashActivity___", "run:   findViewById(R.id.frmSp).getHeight()   ------>>>     " + findViewById(R.id.frmSp).getHeight());
                        Log.d("SplashActivity___", "run:  findViewById(R.id.frmSp).getWidth()    ------>>>     " + findViewById(R.id.frmSp).getWidth());
                        CurrencyFormatter.screenHeight = findViewById(R.id.frmSp).getHeight();
                        CurrencyFormatter.screenWidth = findViewById(R.id.frmSp).getWidth();
                        // Swapped so the longer side is always stored as the width: a measured
                        // 720x1280 becomes width 1280 and height 720.
                        if (CurrencyFormatter.screenHeight > CurrencyFormatter.screenWidth) {
                            int height = CurrencyFormatter.screenHeight;
                            CurrencyFormatter.screenHeight = CurrencyFormatter.screenWidth;
                            CurrencyFormatter.screenWidth = height;
                        }
                        CurrencyFormatter.aspectRatio = (float) CurrencyFormatter.screenWidth / CurrencyFormatter.screenHeight;
                        // referenceHeight is cached only after the final sizes are stored.
                        CurrencyFormatter.referenceHeight = CurrencyFormatter.getInstance().getReferenceHeight();
                        Log.d("SplashActivity___", "run:   GameData.gameHeight1   ------>>>     " + CurrencyFormatter.screenHeight);
                        Log.d("SplashActivity___", "run:  GameData.gameWidth2    ------>>>     " + CurrencyFormatter.screenWidth);

                        int pid = android.os.Process.myPid();
                        // The pid is stored before Dashboard starts, so
                        // BaseActivity.restartIfPidChanged finds a match in this process; finish
                        // removes the splash screen from the back stack.
                        GamePreferences.getInstance().setPid(pid);
                        startActivity(new Intent(SplashActivity.this, Dashboard.class));
                        finish();
                    }
                });
            }
        }
                , 3000L);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        if (handler != null) {
            handler.pause();
        }
    }

    protected void onPause()
    {
        super.onPause();
        if (handler != null) {
            handler.pause();
        }
    }

    protected void onResume() {
        super.onResume();

        // Publishes this activity in CurrencyFormatter's static fields on every resume.
        CurrencyFormatter.currentActivity = this;
        CurrencyFormatter.currentContext = this;

        if (handler != null) {
            handler.resume();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags are applied again whenever focus returns, because other windows can bring the bars
        // back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
