package mvp;

import android.content.Context;

/** The screen (activity or fragment) that owns presenters: what a presenter reads as mvpView. */
public interface MvpView {
    Context getCtx();
}
