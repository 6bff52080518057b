/*
 * Abstract fragment base that exposes a SwipeRefreshLayout field to subclasses and requires each
 * of them to implement loadData.
 */
package app.circle.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

public abstract class SwipeBaseFragment extends Fragment {

    protected SwipeRefreshLayout refreshLayout;

    public abstract void loadData();
}
