package app.circle.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.P;

/**
 * Subclasses supply loadData(). `refreshLayout` is not assigned here; subclasses do that.
 */
public abstract class SwipeBaseFragment extends Fragment {

    protected P refreshLayout;

    public abstract void loadData();
}
