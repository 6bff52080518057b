/*
 * Shows MyCircleFragment's refresh spinner after its list is first laid out, then removes itself
 * so this happens only once.
 */
package app.circle.tab;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MyCircleFragment host;

    GlobalLayoutListener(MyCircleFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onGlobalLayout() {
        host.myList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        host.refreshLayout.setRefreshing(true);
    }
}
