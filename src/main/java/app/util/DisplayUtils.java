package app.util;

import android.support.v4.content.ContextCompat;

import com.welrolin.quba.base.MyApplication;

public class DisplayUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * MyApplication.getInstance().getResources().getDisplayMetrics().density);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(MyApplication.getInstance(), colorRes);
    }

    public static int getColor2(int colorRes) {
        return getColor(colorRes);
    }
}
