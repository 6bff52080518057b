/*
 * Holds a session token and user id. setToken and setUserId also write each value into cookieMap
 * under "token" and "userId"; setUserId(42) stores the string "42".
 */
package com.welrolin.quba.model;

import java.util.HashMap;
import java.util.Map;

public class User {
    private String token;
    private long userId;
    private Map<String, String> cookieMap;

    public User() {
        this.cookieMap = new HashMap<>();
    }

    public Map<String, String> getCookieMap() {
        return cookieMap;
    }

    public String getToken() {
        return token;
    }


    public long getUserId() {
        return userId;
    }

    /**
     * Replacing the map drops earlier mirrored entries unless the new map has them; later setters
     * write into the new map, and passing null makes them throw NullPointerException.
     */
    public void setCookieMap(Map<String, String> cookieMap) {
        this.cookieMap = cookieMap;
    }

    public void setToken(String token) {
        this.token = token;
        this.cookieMap.put("token", token);
    }


    public void setUserId(long userId) {
        this.userId = userId;
        this.cookieMap.put("userId", Long.toString(userId));
    }
}
