/*
 * On the first global layout of the circle list, removes itself so it fires only once, then puts
 * the owner's refresh layout into its refreshing state.
 */
package app.circle.tab;

import android.view.ViewTreeObserver;

class InitialRefreshListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CircleListFragment owner;

    InitialRefreshListener(CircleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout()
    {
        owner.circleRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.refreshLayout.setRefreshing(true);
    }
}
