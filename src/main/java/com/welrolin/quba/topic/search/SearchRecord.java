/*
 * Holds one search entry, a keyword plus a long time value, both settable after construction; the
 * empty constructor leaves keyword null and time zero.
 */
package com.welrolin.quba.topic.search;

public class SearchRecord {
    private String keyword;
    private long time;

    public SearchRecord(String keyword, long time) {
        this.keyword = keyword;
        this.time = time;
    }

    public void setKeyword(String s) {
        keyword = s;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public SearchRecord() {
    }
}
