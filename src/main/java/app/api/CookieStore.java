package app.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.user.UserSession;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookies come only from the current user's session. Nothing is taken from responses.
 */
public class CookieStore implements CookieJar {

    public static CookieStore getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CookieStore instance = new CookieStore();
    }

    private CookieStore() {
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        // With no logged-in user, requests go out without cookies.
        if (UserSession.getInstance().getCurrentUser() != null) {
            Map<String, String> cookieMap = UserSession.getInstance().getCurrentUser().getCookieMap();
            for (String key : cookieMap.keySet()) {
                // Each cookie is scoped to the request's own host and path "/", so it is sent to
                // whichever host is called.
                cookies.add(new Cookie.Builder().domain(url.host()).path("/").name(key).value(cookieMap.get(key))
                        .build());
            }
        }

        return cookies;
    }
}
