package utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.welneto.heartsoffline.SplashActivity;

import java.util.Locale;

/**
 * Screen size in landscape order (width at least height), the design height sizes are scaled
 * from, chip and name formatting, and a few flags shared between screens.
 */
public class CurrencyFormatter {
    private static CurrencyFormatter instance;

    public static int screenWidth, screenHeight, referenceHeight;
    public static float aspectRatio;
    public static Activity currentActivity;
    public static Context currentContext;
    public static boolean reviewInProgress, notEnoughChips;

    public int firstSetting, secondSetting;

    /**
     * The display size until SplashActivity measures the screen, so a screen started directly
     * still has sane sizes.
     */
    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        setSize(metrics.widthPixels, metrics.heightPixels);
    }

    public static CurrencyFormatter getInstance() {
        if (instance == null) {
            instance = new CurrencyFormatter();
        }
        return instance;
    }

    private static void setSize(int width, int height) {
        screenWidth = Math.max(width, height);
        screenHeight = Math.min(width, height);
        aspectRatio = (float) screenWidth / screenHeight;
    }

    /**
     * Re-reads the current activity's screen size. Without a current activity the sizes stay.
     */
    public static void refresh() {
        if (currentActivity == null) {
            return;
        }
        Point size = SplashActivity.getRealDisplaySize(currentActivity);
        setSize(size.x, size.y);
    }

    /**
     * Design units in the screen height. The tallest popup is 312 units plus its 15-unit margin,
     * and the table, 690 units wide, must fit the width. Example: 2160x1080 gives 345, so
     * scaleHeight(1) is about 3 px; 1920x1080 gives 389.
     */
    public int getReferenceHeight() {
        return Math.max(327, (int) Math.ceil(690f * screenHeight / screenWidth));
    }

    /**
     * With thousands separators, e.g. 1500000 gives "1,500,000".
     */
    public String format(long amount) {
        return String.format(Locale.US, "%,d", amount);
    }

    /**
     * A short label for a chip pack: 5000 gives "5K", 1500000 gives "1.5M". Without the short
     * form it is format(amount).
     */
    public String formatLabel(long amount, boolean shortForm) {
        if (!shortForm || amount < 1000) {
            return format(amount);
        }
        String[] units = {"K", "M", "B"};
        double value = amount;
        int unit = -1;
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        String number = String.format(Locale.US, "%.1f", value);
        if (number.endsWith(".0")) {
            number = number.substring(0, number.length() - 2);
        }
        return number + units[unit];
    }

    /**
     * The trimmed name, cut to 10 characters with ".." when longer.
     */
    public String formatName(String name) {
        String trimmed = name.trim();
        if (trimmed.length() > 10) {
            return trimmed.substring(0, 10) + "..";
        }
        return trimmed;
    }
}
