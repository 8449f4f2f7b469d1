/*
 * Keeps the game's settings, stats and progress counters in the default SharedPreferences, behind
 * static and instance accessors on the Application subclass. onCreate fills the static prefs and
 * editor and the instance reference, so every accessor depends on it having run first. Achievement
 * and daily quest progress flows through addToLevel into saveLevelProgress, which clamps the value
 * to a target looked up in the Achievement or DailyQuestType values and derives flag names with
 * completeKey and statusKey. Setters stage values on the one shared editor and commit
 * synchronously, and the list helpers store a size entry plus indexed entries.
 */
package utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import ads.AdController;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.welneto.heartsoffline.Dashboard;

import java.util.ArrayList;
import java.util.Calendar;

public class GamePreferences extends MultiDexApplication {
    /**
     * Shared by every setter, so a commit also writes any value another method has put but not yet
     * committed.
     */
    static SharedPreferences.Editor editor;
    /**
     * Set in onCreate and returned by getInstance; it is null before onCreate runs.
     */
    private static GamePreferences instance;
    static SharedPreferences prefs;
    /**
     * Both fields are set in onCreate: the typeface from a font file in the assets, and a new
     * AdController.
     */
    public AdController adController;
    public Typeface typeface;

    /**
     * Reads a progress counter, defaulting to 1 for the three reach-level achievement keys and to
     * 0 for any other key, so a fresh reach-level counter starts at 1.
     */
    public static int getLevelValue(String key) {
        int defaultValue = 1;
        if (!key.equals(Achievement.a_Reach7Level.key) && !key.equals(Achievement.a_Reach25Level.key) && !key.equals(Achievement.a_Reach50Level.key)) {
            defaultValue = 0;
        }
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Looks up the target value for a key: keys starting with q are matched against DailyQuestType
     * keys, all others against Achievement keys, and a key found in neither gives 0.
     */
    private static int targetFor(String key) {
        int i = 0;
        if (key.startsWith("q")) {
            while (true) {
                if (i >= DailyQuestType.values().length) {
                    return 0;
                }
                if (DailyQuestType.values()[i].key.equals(key)) {
                    return DailyQuestType.values()[i].value;
                }
                i++;
            }
        } else {
            while (true) {
                if (i >= Achievement.values().length) {
                    return 0;
                }
                if (Achievement.values()[i].key.equals(key)) {
                    return Achievement.values()[i].value;
                }
                i++;
            }
        }
    }

    public static void setShowLevel(boolean show) {
        editor.putBoolean("ShowLevel", show);
        editor.commit();
    }

    public static void setStoredDayOfYear(int dayOfYear) {
        editor.putInt("db1", dayOfYear);
        editor.commit();
    }

    /**
     * Defaults to today's day of year when nothing is stored, so a first read matches the current
     * day.
     */
    public static int getStoredDayOfYear() {
        return prefs.getInt("db1", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isDbOpen() {
        return prefs.getBoolean("set_isdbOpen", false);
    }

    public static void setDbOpen(boolean open) {
        editor.putBoolean("set_isdbOpen", open);
        editor.commit();
    }

    public static void setTotalDays(int totalDays) {
        editor.putInt("set_totaldays", totalDays);
        editor.commit();
    }

    /**
     * Both flags read true until resetDb2 or resetDb3 stores false; nothing in this class sets
     * them back to true.
     */
    public static boolean isDb2() {
        return prefs.getBoolean("db2", true);
    }

    public static boolean isDb3() {
        return prefs.getBoolean("db3", true);
    }

    public static void resetDb2() {
        editor.putBoolean("db2", false);
        editor.commit();
    }

    public static void resetDb3() {
        editor.putBoolean("db3", false);
        editor.commit();
    }

    /**
     * Stores clamped progress and returns true only on the call that first reaches the target. The
     * three win-in-a-row keys are frozen once their status flag is set, and the call then returns
     * false without writing.
     */
    public static boolean saveLevelProgress(String key, int progress) {
        if ((key.equals(Achievement.a_WinThreeGameRow.key) || key.equals(Achievement.a_WinFiveGameRow.key) || key.equals(Achievement.a_WinTenGameRow.key)) && isStatusSet(key)) {
            return false;
        }
        // A key with no match gets target 0, so positive or zero progress is stored as 0, which
        // equals the target.
        int target = targetFor(key);
        // Values above the target are stored as the target. With target 5, stored 4 and adding 2,
        // 5 is stored and true is returned.
        if (progress > target) {
            progress = target;
        }
        // Committed before the flag checks, so the clamped value is saved even when the call
        // returns false.
        editor.putInt(key, progress).commit();
        boolean unlocked = true;
        // True only the first time progress reaches the target while neither the completed
        // flag nor the status flag is set. The status flag is then set, so later calls return
        // false.
        if (progress != target || isCompleted(key) || isStatusSet(key)) {
            unlocked = false;
        }
        if (unlocked) {
            setStatus(key, true);
        }
        return unlocked;
    }

    /**
     * Zeroes the counter and clears its status and completed flags, each with its own commit, so
     * saveLevelProgress can report the target again.
     */
    public static void resetLevel(String key) {
        editor.putInt(key, 0).commit();
        editor.putBoolean(statusKey(key), false).commit();
        editor.putBoolean(completeKey(key), false).commit();
    }

    public static void setCompleted(String key, boolean completed) {
        putBooleanPref(completeKey(key), completed);
    }

    public static void setStatus(String key, boolean status) {
        putBooleanPref(statusKey(key), status);
    }

    public static void putBooleanPref(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    /**
     * Builds the completed-flag name by stripping every occurrence of the prefix letter and
     * parsing the rest: a7 becomes ac7 and q12 becomes qc12. Text that is not an integer after
     * stripping throws NumberFormatException, and keys with another first letter are returned
     * unchanged.
     */
    public static String completeKey(String key) {
        if (key.startsWith("a")) {
            return "ac" + Integer.parseInt(key.replaceAll("a", ""));
        } else if (key.startsWith("q")) {
            return "qc" + Integer.parseInt(key.replaceAll("q", ""));
        }
        return key;
    }

    /**
     * Same scheme with s for the status flag: a7 becomes as7 and q12 becomes qs12.
     */
    public static String statusKey(String key) {
        if (key.startsWith("a")) {
            return "as" + Integer.parseInt(key.replaceAll("a", ""));
        } else if (key.startsWith("q")) {
            return "qs" + Integer.parseInt(key.replaceAll("q", ""));
        }
        return key;
    }

    /**
     * Adds to the current value, using getLevelValue's default when none is stored; for a
     * reach-level key never saved, adding 2 stores 3 before clamping.
     */
    public static boolean addToLevel(String key, int amount) {
        return saveLevelProgress(key, getLevelValue(key) + amount);
    }

    public static boolean isCompleted(String key) {
        return getBooleanPref(completeKey(key));
    }

    public static boolean isStatusSet(String key) {
        return getBooleanPref(statusKey(key));
    }

    public static boolean getBooleanPref(String key) {
        return prefs.getBoolean(key, false);
    }

    public static float getLevelFloat() {
        return prefs.getFloat("Level", 1.0f);
    }

    /**
     * Returns true when the whole-number part rises: going from 3.9 to 4.2 gives true, while 4.2
     * to 4.8 gives false. The old value defaults to 1.0.
     */
    public static boolean saveLevel(float level) {
        int oldLevel = (int) getLevelFloat();
        editor.putFloat("Level", level);
        editor.commit();
        return ((int) level) > oldLevel;
    }

    public static boolean isShowLevel() {
        return prefs.getBoolean("ShowLevel", false);
    }

    public static void setSpinnerIndex(int index) {
        // Negative indices are ignored, which leaves the stored index in place; getSpinnerIndex
        // defaults it to 1.
        if (index < 0) {
            return;
        }
        editor.putInt("I_setSpinner", index);
        editor.commit();
    }

    public void setHighestChipsLevel(long chips) {
        editor.putLong("HighestChipsLevel", chips);
        editor.commit();
        Log.d("INFO. ", "Handler in DASHBOARD 11");
        // Tell the dashboard to refresh when it is showing
        if (Dashboard.handler != null) {
            Log.d("INFO. ", "Handler in DASHBOARD 12");
            Message message = new Message();
            message.what = 7;
            Dashboard.handler.sendMessage(message);
        }
    }

    /**
     * The record starts at 50000, the same default as getChips, so setChips raises it only for
     * balances above that.
     */
    public static long getHighestChipsLevel() {
        return prefs.getLong("HighestChipsLevel", 50000);
    }

    /**
     * Returns true if any network reported by ConnectivityManager is in the CONNECTED state; a
     * missing manager, a null list or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (allNetworkInfo != null) {
                    for (NetworkInfo networkInfo : allNetworkInfo) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getSpinnerIndex() {
        return prefs.getInt("I_setSpinner", 1);
    }

    public static GamePreferences getInstance() {
        return instance;
    }

    public String getUsername() {
        return prefs.getString("Username", "Guest");
    }

    public void setUsername(String username) {
        editor.putString("Username", username);
        editor.commit();
    }

    public String getTable() {
        return prefs.getString("Table", "green");
    }

    public void setTable(String table) {
        editor.putString("Table", table);
        editor.commit();
    }

    public String getAvatar() {
        return prefs.getString("avatar", "avt22");
    }

    public boolean isAvatar() {
        return prefs.getBoolean("isAvatar", true);
    }

    public void setAvatar(String avatar, boolean isDrawable) {
        editor.putBoolean("isAvatar", isDrawable);
        editor.putString("avatar", avatar);
        editor.commit();
    }

    public long getChips() {
        return prefs.getLong("Chips", 50000);
    }

    /**
     * Commits the balance first, then raises the stored record when the new balance exceeds it.
     * With record 50000, setChips(60000) stores 60000 as the record and messages the dashboard
     * handler if one is set.
     */
    public void setChips(long chips) {
        editor.putLong("Chips", chips);
        editor.commit();
        getInstance();
        if (chips > getHighestChipsLevel()) {
            getInstance().setHighestChipsLevel(chips);
        }
    }

    public long getHighestHandWon() {
        return prefs.getLong("HighestHandWon", 0);
    }

    public void setHighestHandWon(long amount) {
        editor.putLong("HighestHandWon", amount);
        editor.commit();
    }

    public int getGameWon() {
        return prefs.getInt("GameWon", 0);
    }

    public void setGameWon(int gameWon) {
        editor.putInt("GameWon", gameWon);
        editor.commit();
    }

    public int getGamePlayed() {
        return prefs.getInt("GamePlayed", 0);
    }

    public void setGamePlayed(int gamePlayed) {
        editor.putInt("GamePlayed", gamePlayed);
        editor.commit();
    }

    public int getDate() {
        return prefs.getInt("_date", 0);
    }

    public void setDate(int date) {
        editor.putInt("_date", date);
        editor.commit();
    }

    public int getYear() {
        return prefs.getInt("_year", 0);
    }

    public void setYear(int year) {
        editor.putInt("_year", year);
        editor.commit();
    }

    public int getMonth() {
        return prefs.getInt("_month", 0);
    }

    public void setMonth(int month) {
        editor.putInt("_month", month);
        editor.commit();
    }

    public boolean isSound() {
        return prefs.getBoolean("Sound", true);
    }

    public void setSound(boolean sound) {
        editor.putBoolean("Sound", sound);
        editor.commit();
    }

    public boolean isVibrate() {
        return prefs.getBoolean("IsVibrate", true);
    }

    public void setVibrate(boolean vibrate) {
        editor.putBoolean("IsVibrate", vibrate);
        editor.commit();
    }

    public boolean isPurchase() {
        return prefs.getBoolean("IsPurchase", false);
    }

    public void setPurchase(boolean z) {
        editor.putBoolean("IsPurchase", z);
        editor.commit();
    }

    public boolean isAppRated() {
        return prefs.getBoolean("IsAppRated", false);
    }

    public void setAppRated(boolean rated) {
        editor.putBoolean("IsAppRated", rated);
        editor.commit();
    }

    public int getCountForRateUs() {
        return prefs.getInt("CountForRateUs", 0);
    }

    public void setCountForRateUs(int count) {
        editor.putInt("CountForRateUs", count);
        editor.commit();
    }

    public boolean isNotification() {
        return prefs.getBoolean("Notification", true);
    }

    public void setNotification(boolean notification) {
        editor.putBoolean("Notification", notification);
        editor.commit();
    }

    public boolean isFirstTimeLogin() {
        return prefs.getBoolean("FirstTimeLogin", true);
    }

    public void setFirstTimeLogin(boolean firstTimeLogin) {
        editor.putBoolean("FirstTimeLogin", firstTimeLogin);
        editor.commit();
    }

    public static void setPid(int pid) {
        editor.putInt("pid", pid).commit();
    }

    public static int getPid() {
        return prefs.getInt("pid", 0);
    }

    public static int getTotalDays() {
        return prefs.getInt("set_totaldays", 0);
    }

    /**
     * Reads name_size and then name_0 onward, with 0 for a missing entry. An empty or never-saved
     * list comes back as a single 22, never as an empty list.
     */
    public ArrayList<Integer> getIntList(String name, Context context) {
        int size = prefs.getInt(name + "_size", 0);
        ArrayList<Integer> list = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            list.add(prefs.getInt(name + "_" + index, 0));
        }
        if (list.size() == 0) {
            list.add(22);
        }
        return list;
    }

    public ArrayList<String> getStringList(String name, Context context) {
        int size = prefs.getInt(name + "_size", 0);
        ArrayList<String> list = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            // A missing entry is added as null, so the list keeps its stored length.
            list.add(prefs.getString(name + "_" + index, null));
        }
        return list;
    }

    /**
     * Writes the size and every entry in one commit and returns its result. Entries past the new
     * size from a longer earlier list stay stored but are not read, since readers stop at
     * name_size.
     */
    public boolean putIntList(ArrayList<Integer> list, String name, Context context) {
        editor.putInt(name + "_size", list.size());
        for (int index = 0; index < list.size(); index++) {
            editor.putInt(name + "_" + index, list.get(index));
        }
        return editor.commit();
    }

    /**
     * Same layout as putIntList, with string entries.
     */
    public boolean putStringList(ArrayList<String> list, String name, Context context) {
        editor.putInt(name + "_size", list.size());
        for (int index = 0; index < list.size(); index++) {
            editor.putString(name + "_" + index, list.get(index));
        }
        return editor.commit();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installed here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // prefs must be set before editor is taken from it, and both before any static accessor
        // runs; instance is assigned only after they exist.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
        instance = this;
        this.typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Shaky Hand Some Comic_bold.otf");
        this.adController = new AdController();
    }
}
