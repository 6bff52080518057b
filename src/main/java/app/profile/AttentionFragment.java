/*
 * Lists the posts returned by getPostsByUser for the user_id argument, 20 per page, using a
 * PostListAdapter2 adapter. The request runs on an io scheduler, and its result reaches
 * handleResponse on the main thread.
 */
package app.profile;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.circle.fragment.LoadMoreFragment;

import com.welrolin.quba.adapter.PostListAdapter2;

public class AttentionFragment extends LoadMoreFragment {
    private long userId;

    @Override
    protected void startLoading() {
        super.startLoading();
        // user_id defaults to 0 when the argument is missing, and in that case no request is made.
        if (userId > 0) {
            ApiServices.getPostApi().getPostsByUser(userId, page, 20)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory(response -> handleResponse(response)).createObserver());
        }
    }

    @Override
    protected void initArguments() {
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id", 0);
        }
    }

    @Override
    protected void createAdapter() {
        adapter = new PostListAdapter2(getActivity());
    }
}
