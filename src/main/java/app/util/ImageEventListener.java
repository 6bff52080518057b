package app.util;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Shows a long image in a SubsamplingScaleImageView at the view's full width, from its top,
 * once its size is known.
 */
public class ImageEventListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {

    private final SubsamplingScaleImageView view;

    public ImageEventListener(SubsamplingScaleImageView view) {
        this.view = view;
    }

    @Override
    public void onReady() {
        if (view.getSWidth() <= 0) {
            return;
        }
        float scale = view.getWidth() / (float) view.getSWidth();
        view.setMinScale(scale);
        view.setScaleAndCenter(scale, new android.graphics.PointF(view.getSWidth() / 2f, 0));
    }
}
