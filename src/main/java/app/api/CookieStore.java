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
        // With no logged-in user, or to a host other than the backend's, requests go out without
        // cookies.
        if (UserSession.getInstance().getCurrentUser() != null
                && url.host().equals(HttpUrl.get(new DefaultApiConfig().getBaseUrl()).host())) {
            Map<String, String> cookieMap = UserSession.getInstance().getCurrentUser().getCookieMap();
            for (String key : cookieMap.keySet()) {
                // Each cookie is scoped to the backend's host and path "/".
                cookies.add(new Cookie.Builder().domain(url.host()).path("/").name(key).value(cookieMap.get(key))
                        .build());
            }
        }

        return cookies;
    }
}
