// Stand-in for PictureSelector, old support-library API (com.luck.picture.lib), written for this project.
package com.luck.picture.lib.style;

/**
 * Colours of the picker screen. A colour of 0 keeps the picker's default.
 */
public class PictureParameterStyle {
    /** Dark status-bar icons (for a light title bar). */
    public boolean isChangeStatusBarFontColor;
    /** Show the count on the done button, e.g. "完成(2/9)". */
    public boolean isOpenCompletedNumStyle;
    /** Show the selection order number on each picked item instead of a tick. */
    public boolean isOpenCheckNumStyle;
    public int pictureStatusBarColor;
    public int pictureTitleBarBackgroundColor;
    public int pictureTitleTextColor;
    public int pictureCancelTextColor;
    public int pictureContainerBackgroundColor;
    public int pictureCompleteTextColor;
    public int pictureUnCompleteTextColor;
}
