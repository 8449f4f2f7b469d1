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

/**
 * Static accessors use the shared prefs and editor fields, which are set only in onCreate. A call
 * before then meets null fields. Every setter commits synchronously.
 */
public class GamePreferences extends MultiDexApplication {
    static SharedPreferences.Editor editor;
    private static GamePreferences instance;
    static SharedPreferences prefs;
    public AdController adController;
    public Typeface typeface;

    /**
     * The three reach-level achievements start at 1, and every other key starts at 0.
     */
    public static int getLevelValue(String str) {
        int i = 1;
        if (!str.equals(Achievement.a_Reach7Level.key) && !str.equals(Achievement.a_Reach25Level.key) && !str.equals(Achievement.a_Reach50Level.key)) {
            i = 0;
        }
        return prefs.getInt(str, i);
    }

    /**
     * Keys starting with "q" are looked up in DailyQuestType, and all others in Achievement. An
     * unknown key yields a target of 0.
     */
    private static int defaultValueFor(String str) {
        int i = 0;
        if (str.startsWith("q")) {
            while (true) {
                if (i >= DailyQuestType.values().length) {
                    return 0;
                }
                if (DailyQuestType.values()[i].key.equals(str)) {
                    return DailyQuestType.values()[i].value;
                }
                i++;
            }
        } else {
            while (true) {
                if (i >= Achievement.values().length) {
                    return 0;
                }
                if (Achievement.values()[i].key.equals(str)) {
                    return Achievement.values()[i].value;
                }
                i++;
            }
        }
    }

    public static void setShowLevel(boolean z) {
        editor.putBoolean("ShowLevel", z);
        editor.commit();
    }

    public static void setDb1(int i) {
        editor.putInt("db1", i);
        editor.commit();
    }

    public static int getStoredDayOfYear() {
        // With nothing stored, the default is today's day of the year.
        return prefs.getInt("db1", Calendar.getInstance().get(6));
    }

    public static boolean isDbOpen() {
        return prefs.getBoolean("set_isdbOpen", false);
    }

    public static void setDbOpen(boolean z) {
        editor.putBoolean("set_isdbOpen", z);
        editor.commit();
    }

    public static void setTotalDays(int i) {
        editor.putInt("set_totaldays", i);
        editor.commit();
    }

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

    public static boolean saveLevelProgress(String str, int i) {
        // Once their status flag is set, the win-in-a-row achievements are no longer updated.
        if ((str.equals(Achievement.a_WinThreeGameRow.key) || str.equals(Achievement.a_WinFiveGameRow.key) || str.equals(Achievement.a_WinTenGameRow.key)) && isStatusSet(str)) {
            return false;
        }
        int defaultValueFor = defaultValueFor(str);
        // Values above the target are stored as the target. With target 5, stored 4 and adding 2,
        // 5 is stored and true is returned.
        if (i > defaultValueFor) {
            i = defaultValueFor;
        }
        editor.putInt(str, i).commit();
        boolean z = true;
        // True only the first time progress reaches the target while neither the completed
        // flag nor the status flag is set. The status flag is then set, so later calls return
        // false.
        if (i != defaultValueFor || isCompleted(str) || isStatusSet(str)) {
            z = false;
        }
        if (z) {
            setStatus(str, true);
        }
        return z;
    }

    public static void resetLevel(String str) {
        // Each put is committed on its own, so a failure partway leaves some of the three values
        // reset.
        editor.putInt(str, 0).commit();
        editor.putBoolean(statusKey(str), false).commit();
        editor.putBoolean(completeKey(str), false).commit();
    }

    public static void setCompleted(String str, boolean z) {
        putBooleanPref(completeKey(str), z);
    }

    public static void setStatus(String str, boolean z) {
        putBooleanPref(statusKey(str), z);
    }

    public static void putBooleanPref(String str, boolean z) {
        editor.putBoolean(str, z).commit();
    }

    /**
     * Strips every occurrence of the letter before parsing, so "a12" gives "ac12" and "q3" gives
     * "qc3". A non-numeric remainder throws NumberFormatException. Other keys come back unchanged
     * and share the counter's key.
     */
    public static String completeKey(String str) {
        if (str.startsWith("a")) {
            return "ac" + Integer.parseInt(str.replaceAll("a", ""));
        } else if (str.startsWith("q")) {
            return "qc" + Integer.parseInt(str.replaceAll("q", ""));
        }
        return str;
    }

    public static String statusKey(String str) {
        if (str.startsWith("a")) {
            return "as" + Integer.parseInt(str.replaceAll("a", ""));
        } else if (str.startsWith("q")) {
            return "qs" + Integer.parseInt(str.replaceAll("q", ""));
        }
        return str;
    }

    public static boolean addToLevel(String str, int i) {
        return saveLevelProgress(str, getLevelValue(str) + i);
    }

    public static boolean isCompleted(String str) {
        return getBooleanPref(completeKey(str));
    }

    public static boolean isStatusSet(String str) {
        return getBooleanPref(statusKey(str));
    }

    public static boolean getBooleanPref(String str) {
        return prefs.getBoolean(str, false);
    }

    public static float getLevelFloat() {
        return prefs.getFloat("Level", 1.0f);
    }

    public static boolean saveLevel(float f) {
        // Compares whole-number parts only. Going from 1.9 to 2.1 returns true, while going from
        // 2.1 to 2.9 returns false.
        int levelFloat = (int) getLevelFloat();
        editor.putFloat("Level", f);
        editor.commit();
        return ((int) f) > levelFloat;
    }

    public static boolean isShowLevel() {
        return prefs.getBoolean("ShowLevel", false);
    }

    public static void setSpinnerIndex(int i) {
        // Negative indices are ignored, leaving the stored value as it was.
        if (i < 0) {
            return;
        }
        editor.putInt("I_setSpinner", i);
        editor.commit();
    }

    public void setHighestChipsLevel(long j) {
        editor.putLong("HighestChipsLevel", j);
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

    public static long getHighestChipsLevel() {
        return prefs.getLong("HighestChipsLevel", 50000);
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            // Any network in the CONNECTED state counts. A missing manager, a missing list or any
            // exception gives false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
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

    public void setUsername(String str) {
        editor.putString("Username", str);
        editor.commit();
    }

    public String getTable() {
        return prefs.getString("Table", "green");
    }

    public void setTable(String str) {
        editor.putString("Table", str);
        editor.commit();
    }

    public String getAvatar() {
        return prefs.getString("avatar", "avt22");
    }

    public boolean isAvatar() {
        return prefs.getBoolean("isAvatar", true);
    }

    public void setAvatar(String str, boolean z) {
        editor.putBoolean("isAvatar", z);
        editor.putString("avatar", str);
        editor.commit();
    }

    public long getChips() {
        return prefs.getLong("Chips", 50000);
    }

    public void setChips(long j) {
        editor.putLong("Chips", j);
        editor.commit();
        getInstance();
        // The highest value only ever rises.
        if (j > getHighestChipsLevel()) {
            getInstance().setHighestChipsLevel(j);
        }
    }

    public long getHighestHandWon() {
        return prefs.getLong("HighestHandWon", 0);
    }

    public void setHighestHandWon(long j) {
        editor.putLong("HighestHandWon", j);
        editor.commit();
    }

    public int getGameWon() {
        return prefs.getInt("GameWon", 0);
    }

    public void setGameWon(int i) {
        editor.putInt("GameWon", i);
        editor.commit();
    }

    public int getGamePlayed() {
        return prefs.getInt("GamePlayed", 0);
    }

    public void setGamePlayed(int i) {
        editor.putInt("GamePlayed", i);
        editor.commit();
    }

    public int getDate() {
        return prefs.getInt("_date", 0);
    }

    public void setDate(int i) {
        editor.putInt("_date", i);
        editor.commit();
    }

    public int getYear() {
        return prefs.getInt("_year", 0);
    }

    public void setYear(int i) {
        editor.putInt("_year", i);
        editor.commit();
    }

    public int getMonth() {
        return prefs.getInt("_month", 0);
    }

    public void setMonth(int i) {
        editor.putInt("_month", i);
        editor.commit();
    }

    public boolean isSound() {
        return prefs.getBoolean("Sound", true);
    }

    public void setSound(boolean z) {
        editor.putBoolean("Sound", z);
        editor.commit();
    }

    public boolean isVibrate() {
        return prefs.getBoolean("IsVibrate", true);
    }

    public void setVibrate(boolean z) {
        editor.putBoolean("IsVibrate", z);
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

    public void setAppRated(boolean z) {
        editor.putBoolean("IsAppRated", z);
        editor.commit();
    }

    public int getCountForRateUs() {
        return prefs.getInt("CountForRateUs", 0);
    }

    public void setCountForRateUs(int i) {
        editor.putInt("CountForRateUs", i);
        editor.commit();
    }

    public boolean isNotification() {
        return prefs.getBoolean("Notification", true);
    }

    public void setNotification(boolean z) {
        editor.putBoolean("Notification", z);
        editor.commit();
    }

    public boolean isFirstTimeLogin() {
        return prefs.getBoolean("FirstTimeLogin", true);
    }

    public void setFirstTimeLogin(boolean z) {
        editor.putBoolean("FirstTimeLogin", z);
        editor.commit();
    }

    public static void setPid(int i) {
        editor.putInt("pid", i).commit();
    }

    public static int getPid() {
        return prefs.getInt("pid", 0);
    }

    public static int getTotalDays() {
        return prefs.getInt("set_totaldays", 0);
    }

    public ArrayList<Integer> getIntList(String str, Context context) {
        // A list is stored as a "_size" count plus one key per index ("name_0", "name_1", and so
        // on). An empty or absent int list comes back as [22].
        int i = prefs.getInt(str + "_size", 0);
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i2 = 0; i2 < i; i2++) {
            arrayList.add(Integer.valueOf(prefs.getInt(str + "_" + i2, 0)));
        }
        if (arrayList.size() == 0) {
            arrayList.add(22);
        }
        return arrayList;
    }

    public ArrayList<String> getStringList(String str, Context context) {
        int i = prefs.getInt(str + "_size", 0);
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i2 = 0; i2 < i; i2++) {
            // A missing entry is returned as null.
            arrayList.add(prefs.getString(str + "_" + i2, null));
        }
        return arrayList;
    }

    public boolean putIntList(ArrayList<Integer> arrayList, String str, Context context) {
        // Shrinking a list leaves the old higher-index keys in storage. The new size hides them.
        editor.putInt(str + "_size", arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            editor.putInt(str + "_" + i, arrayList.get(i).intValue());
        }
        return editor.commit();
    }

    public boolean putStringList(ArrayList<String> arrayList, String str, Context context) {
        editor.putInt(str + "_size", arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            editor.putString(str + "_" + i, arrayList.get(i));
        }
        return editor.commit();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static prefs, editor and instance become usable only from this point.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
        instance = this;
        this.typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Shaky Hand Some Comic_bold.otf");
        this.adController = new AdController();
    }
}
