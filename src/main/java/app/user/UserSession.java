package app.user;

import android.content.Context;
import android.text.TextUtils;

import app.util.PreferenceUtil;
import app.util.PreferenceUtils;

import com.google.gson.Gson;
import com.welrolin.quba.base.MyApplication;
import com.welrolin.quba.model.User;
import com.welrolin.quba.model.UserInfo;

/**
 * The logged-in user. The login (token and user id) is kept in the preferences that
 * PreferenceUtils keeps, so it is there again after a restart.
 */
public class UserSession {

    private static UserSession instance;

    private User currentUser;

    private UserSession() {
        Context context = MyApplication.getInstance();
        String token = PreferenceUtils.getToken(context);
        long userId = PreferenceUtils.getUserId(context);
        if (!TextUtils.isEmpty(token) && userId != -1) {
            currentUser = new User();
            currentUser.setToken(token);
            currentUser.setUserId(userId);
        }
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return currentUser != null && !TextUtils.isEmpty(currentUser.getToken());
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public User getUser() {
        return currentUser;
    }

    /**
     * Null logs out: the stored token, user id and user info are removed.
     */
    public void setCurrentUser(User user) {
        currentUser = user;
        Context context = MyApplication.getInstance();
        PreferenceUtils.saveToken(context, user == null ? null : user.getToken());
        PreferenceUtils.saveUserId(context, user == null ? -1 : user.getUserId());
        if (user == null) {
            saveUserInfo(null);
        }
    }

    /**
     * The JSON of the user's profile, in the cache that ProfileFragment reads.
     */
    public void saveUserInfo(String json) {
        PreferenceUtil.putStringIn("pref_user_data", "key_user_info", json);
    }

    public UserInfo getUserInfo() {
        String json = PreferenceUtil.getStringFrom("pref_user_data", "key_user_info", null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public boolean isCurrentUserId(long userId) {
        return isLoggedIn() && currentUser.getUserId() == userId;
    }

    public boolean isCurrentUser(long userId) {
        return isCurrentUserId(userId);
    }
}
