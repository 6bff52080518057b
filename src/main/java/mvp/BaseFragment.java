package mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Collections;
import java.util.List;

/** Base of the fragments that hold presenters: creates them at onCreate and forwards the lifecycle. */
public class BaseFragment<P extends BasePresent> extends Fragment implements MvpView {

    private List<BasePresent> presents = Collections.emptyList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presents = BasePresent.inject(this);
        for (BasePresent present : presents) {
            present.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        for (BasePresent present : presents) {
            present.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public Context getCtx() {
        return getContext();
    }
}
