package app.district;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A tab that can be told to reload. force asks for a reload even when content is already shown.
 */
public abstract class RefreshableFragment extends Fragment {
    abstract public void refresh(boolean force);

    /**
     * The fragment's view, which must exist by now (the support library's Fragment has no
     * requireView).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return view;
    }
}
