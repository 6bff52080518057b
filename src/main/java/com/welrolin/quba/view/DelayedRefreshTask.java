package com.welrolin.quba.view;

import java.util.TimerTask;

/**
 * A {@link TimerTask}, posted to the associated {@link NineGridBase}, that
 * calls its refresh method.
 */
class DelayedRefreshTask extends TimerTask {
    final NineGridBase gridView;

    /**
     * Passed to View.post by scheduleRefresh, so run executes on the UI thread, where refresh may
     * change child views.
     */
    DelayedRefreshTask(NineGridBase gridView) {
        super();
        this.gridView = gridView;
    }

    @Override
    public void run() {
        gridView.refresh();
    }
}
