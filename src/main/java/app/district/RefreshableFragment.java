package app.district;

import android.support.v4.app.Fragment;

/**
 * A tab that can be told to reload. force asks for a reload even when content is already shown.
 */
public abstract class RefreshableFragment extends Fragment {
    abstract public void refresh(boolean force);
}
