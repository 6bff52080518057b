package app.util;

public class DensityUtils {

    public static int dpToPx(float dp) {
        return DisplayUtils.dpToPx(dp);
    }

    public static int dpToPxRounded(float dp) {
        return Math.round(dp * com.welrolin.quba.base.MyApplication.getInstance().getResources().getDisplayMetrics().density);
    }
}
