package app.util;

public class NumberUtils {

    /**
     * A badge shows at most "99+".
     */
    public static String formatBadgeCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
