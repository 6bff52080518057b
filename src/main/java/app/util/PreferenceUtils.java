/*
 * Stores session and user values in one private SharedPreferences file. Every accessor reaches
 * that file through getPrefs, whose name and mode are fixed, so methods that take a Context and
 * methods that use MyApplication.getInstance() read and write the same data; the latter need the
 * application instance to exist. Writes use commit(), which saves synchronously, and the success
 * flag it returns is ignored.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrolin.quba.base.MyApplication;

public class PreferenceUtils {

    /**
     * Key names for the stored values; renaming one makes values saved under the old name
     * unreadable through these methods.
     */
    public static String userIdKey = "key_user_id";
    public static String tokenKey = "key_token";
    public static String roleKey = "key_role";
    public static String phoneNumKey = "key_phoneNum";
    public static String cipherKey = "key_cipher";
    public static String loginTypeKey = "key_login_type";
    public static String thirdLoginInfoKey = "key_third_login_info";
    public static String historySearchKey = "key_history_search";
    public static String bulletValueKey = "key_bullet_value";
    /** 当前使用账号是否绑定了微信 */
    public static String bindWechatKey = "EKY_USE_BIND_WECHAT";


    public static SharedPreferences getPrefs(Context context) {
        return context
                .getSharedPreferences(getPrefsName(context), getPrefsMode());
    }

    /**
     * The context argument is ignored, since the file name is a constant.
     */
    private static String getPrefsName(Context context) {
        return "quba_preferences";
    }

    private static int getPrefsMode() {
        return Context.MODE_PRIVATE;
    }


    public static int getRole(Context context) {
        // Returns 0 when no role has been saved.
        return getPrefs(context).getInt(roleKey, 0);
    }

    public static void saveRole(Context context, int role) {
        // commit writes to disk before it returns, so a read right afterwards sees the new value;
        // on the main thread it blocks that thread for the write.
        getPrefs(context).edit().putInt(roleKey, role).commit();
    }

    public static String getToken(Context context) {
        // Returns null when no token has been saved, unlike the string getters below, which
        // default to "".
        return getPrefs(context).getString(tokenKey, null);
    }

    public static void saveToken(Context context, String token) {
        getPrefs(context).edit().putString(tokenKey, token).commit();
    }

    public static long getUserId(Context context) {
        // Returns -1 when no user id has been saved.
        return getPrefs(context).getLong(userIdKey, -1);
    }

    public static void saveUserId(Context context, long userId) {
        getPrefs(context).edit().putLong(userIdKey, userId).commit();
    }

    public static String getCipher() {
        SharedPreferences prefs = getPrefs(MyApplication.getInstance());
        // Returns an empty string when nothing is stored.
        return prefs.getString(cipherKey, "");
    }

    public static void saveCipher(String cipher) {
        SharedPreferences prefs = getPrefs(MyApplication.getInstance());
        prefs.edit().putString(cipherKey, cipher).commit();
    }

    public static String getThirdLoginInfo() {
        SharedPreferences prefs = getPrefs(MyApplication.getInstance());
        return prefs.getString(thirdLoginInfoKey, "");
    }

    public static void saveThirdLoginInfo(String userInfo) {
        SharedPreferences prefs = getPrefs(MyApplication.getInstance());
        prefs.edit().putString(thirdLoginInfoKey, userInfo).commit();
    }

    public static int getLoginType() {
        SharedPreferences prefs = getPrefs(MyApplication.getInstance());
        // Returns 0 when no login type has been saved.
        return prefs.getInt(loginTypeKey, 0);
    }

    public static void saveLoginType(int loginType) {
        SharedPreferences prefs = getPrefs(MyApplication.getInstance());
        prefs.edit().putInt(loginTypeKey, loginType).commit();
    }

    public static String getPhoneNum() {
        SharedPreferences prefs = getPrefs(MyApplication.getInstance());
        return prefs.getString(phoneNumKey, "");
    }

    public static void savePhoneNum(String phoneNum) {
        SharedPreferences prefs = getPrefs(MyApplication.getInstance());
        prefs.edit().putString(phoneNumKey, phoneNum).commit();
    }

    public static String getHistorySearch() {
        SharedPreferences prefs = getPrefs(MyApplication.getInstance());
        return prefs.getString(historySearchKey, "");
    }

    public static void saveHistorySearch(String historySearch) {
        SharedPreferences prefs = getPrefs(MyApplication.getInstance());
        prefs.edit().putString(historySearchKey, historySearch).commit();
    }

    public static void clearHistorySearch() {
        SharedPreferences prefs = getPrefs(MyApplication.getInstance());
        // Removing the key makes getHistorySearch return "" afterwards.
        prefs.edit().remove(historySearchKey).commit();
    }

    /**
     * 获取子弹值
     *
     * @param context
     * @return
     */
    public static long getBulletValue(Context context) {
        // The context parameter is not used; the application instance reaches the same file that
        // saveBulletValue writes through its context, because the name and mode are fixed. Returns
        // 0 when nothing is stored.
        SharedPreferences prefs = getPrefs(MyApplication.getInstance());
        return prefs.getLong(bulletValueKey, 0L);
    }

    /**
     * 保存子弹数
     *
     * @param context
     * @param bulletValue 子弹数
     */
    public static void saveBulletValue(Context context, long bulletValue) {
        getPrefs(context).edit().putLong(bulletValueKey, bulletValue).commit();
    }
}
