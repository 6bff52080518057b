package mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Collections;
import java.util.List;

/** Base of the screens that hold presenters: creates them at onCreate and forwards the lifecycle. */
public class BaseMvpActivity<P extends BasePresent> extends AppCompatActivity implements MvpView {

    private List<BasePresent> presents = Collections.emptyList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presents = BasePresent.inject(this);
        for (BasePresent present : presents) {
            present.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        for (BasePresent present : presents) {
            present.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public Context getCtx() {
        return this;
    }
}
