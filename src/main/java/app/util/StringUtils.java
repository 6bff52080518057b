package app.util;

import android.content.Context;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import com.welrolin.quba.base.MyApplication;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class StringUtils {

    /**
     * The device's Android id, or a random id where it has none.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
    }

    /**
     * MD5 of the sorted parameters, as key=value joined by '&'.
     */
    public static String buildSignature(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return StringHasher.hex("MD5", sb.toString());
    }

    public static String ellipsize(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    /**
     * 12345 becomes "1.2万".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format("%.1f万", count / 10000.0);
    }

    public static String formatPostTime(Context context, long time) {
        return DateUtils.formatRelativeTime(time, System.currentTimeMillis());
    }

    /**
     * Colours every occurrence of keyword, from start on.
     */
    public static SpannableStringBuilder highlightText(SpannableStringBuilder builder, String keyword, int start, int color) {
        if (TextUtils.isEmpty(keyword)) {
            return builder;
        }
        String text = builder.toString();
        int index = text.indexOf(keyword, start);
        while (index >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(keyword, index + keyword.length());
        }
        return builder;
    }

    /**
     * "a·b", leaving out an empty part.
     */
    public static String joinWithDot(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second == null ? "" : second;
        }
        return TextUtils.isEmpty(second) ? first : first + "·" + second;
    }

    public static void setClickableColorSpan(SpannableStringBuilder builder, int start, int end, int color, ClickableSpan span) {
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
