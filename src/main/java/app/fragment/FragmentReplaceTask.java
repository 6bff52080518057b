package app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.lang.ref.WeakReference;

/**
 * Holds the activity only weakly, so a queued replace does not keep a finished activity alive.
 */
public class FragmentReplaceTask implements Runnable {
    private WeakReference<Activity> activityRef;
    private int containerId;
    private Fragment fragment;
    private String tag;

    public FragmentReplaceTask(Fragment fragment, Activity activity, int containerId, String tag) {
        this.fragment = fragment;
        this.activityRef = new WeakReference<>(activity);
        this.containerId = containerId;
        this.tag = tag;
    }

    public void replaceFragment(final Fragment fragment, final String tag) {
        final WeakReference<Activity> activityRef = this.activityRef;

        // Returns silently when the activity is gone, destroyed or finishing, because committing a
        // transaction there would fail.
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        // Commits even after state was saved. The replace can then be lost if that state is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void run() {
        replaceFragment(fragment, tag);
    }
}
