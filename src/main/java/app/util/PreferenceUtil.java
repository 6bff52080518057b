/*
 * Static shortcuts over SharedPreferences that reach the application instance, so callers need no
 * Context. Methods ending in 2 use the app's default preferences file. The From and In pairs read
 * and write a private file named by the caller, and clearPrefs empties such a file. Reads return
 * the given default when the key is absent. Every write except putStringNow goes through apply,
 * which updates memory at once and saves to disk in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welrolin.quba.base.MyApplication;

public class PreferenceUtil {
    /**
     * As with any SharedPreferences getter, reading a key that was stored under another type
     * throws ClassCastException.
     */
    public static boolean getBoolean2(String key,boolean def){
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                .getBoolean(key,def);
    }
    public static void putBoolean2(String key,boolean value){
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                .edit()
                .putBoolean(key,value)
                .apply();
    }
    /**
     * Unlike putString2, this uses commit, which writes to disk synchronously and blocks the
     * calling thread until the save finishes.
     */
    public static void putStringNow(String key,String value){
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                .edit()
                .putString(key,value).commit();
    }
    public static String getString2(String key,String def){
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                .getString(key,def);
    }
    public static void putString2(String key,String value){
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                .edit()
                .putString(key,value)
                .apply();
    }
    public static int getInt2(String key,int def){
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                .getInt(key,def);
    }
    public static void putInt2(String key,int value){
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                .edit()
                .putInt(key,value)
                .apply();
    }
    public static long getLong2(String key,long def){
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                .getLong(key,def);
    }
    public static void putLong2(String key,long value){
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                .edit()
                .putLong(key,value)
                .apply();
    }
    /**
     * privatePrefKey names a preferences file opened in private mode, and prefName is the key
     * inside it. A missing key yields defString.
     */
    public static String getStringFrom(String privatePrefKey,String prefName ,String defString) {
        SharedPreferences sharedPreferences = MyApplication.getInstance()
                .getSharedPreferences(privatePrefKey, Context.MODE_PRIVATE);
        String res = sharedPreferences.getString(prefName, defString);
        return res;
    }
    /**
     * Writes into the same named file that getStringFrom reads, so both calls must use the same
     * privatePrefKey.
     */
    public static void putStringIn(String privatePrefKey,String prefName, String value) {
        SharedPreferences sharedPreferences = MyApplication.getInstance()
                .getSharedPreferences(privatePrefKey, Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .putString(prefName, value)
                .apply();
    }
    public static int getIntFrom(String privatePrefKey,String prefName ,int defValue) {
        SharedPreferences sharedPreferences = MyApplication.getInstance()
                .getSharedPreferences(privatePrefKey, Context.MODE_PRIVATE);
        int res = sharedPreferences.getInt(prefName, defValue);
        return res;
    }
    public static void putIntIn(String privatePrefKey,String prefName, int value) {
        SharedPreferences sharedPreferences = MyApplication.getInstance()
                .getSharedPreferences(privatePrefKey, Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .putInt(prefName, value)
                .apply();
    }
    /**
     * A stored int is not widened when read here; the key must have been written with putLongIn.
     */
    public static long getLongFrom(String privatePrefKey,String prefName ,long defValue) {
        SharedPreferences sharedPreferences = MyApplication.getInstance()
                .getSharedPreferences(privatePrefKey, Context.MODE_PRIVATE);
        long res = sharedPreferences.getLong(prefName, defValue);
        return res;
    }
    public static void putLongIn(String privatePrefKey,String prefName, long value) {
        SharedPreferences sharedPreferences = MyApplication.getInstance()
                .getSharedPreferences(privatePrefKey, Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .putLong(prefName, value)
                .apply();
    }
    public static boolean getBooleanFrom(String privatePrefKey,String prefName ,boolean def) {
        SharedPreferences sharedPreferences = MyApplication.getInstance()
                .getSharedPreferences(privatePrefKey, Context.MODE_PRIVATE);
        boolean res = sharedPreferences.getBoolean(prefName, def);
        return res;
    }
    public static void putBooleanIn(String privatePrefKey,String prefName, boolean value) {
        SharedPreferences sharedPreferences = MyApplication.getInstance()
                .getSharedPreferences(privatePrefKey, Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .putBoolean(prefName, value)
                .apply();
    }

    /**
     * Name of a private preferences file that callers can pass as privatePrefKey to the From, In
     * and clearPrefs methods.
     */
    public static String PRIVATE_PREFS_KEY = "key_private";

    /**
     * Removes every key in the named file in one edit. The default preferences used by the methods
     * ending in 2 are left untouched.
     */
    public static void clearPrefs(String privatePrefsKey){
        SharedPreferences sharedPreferences = MyApplication.getInstance().
                getSharedPreferences(privatePrefsKey,Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }
}
