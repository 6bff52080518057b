/*
 * Shows the posts of one circle in the paged list from LoadMoreFragment. The circle id is read
 * from the circle_id argument, and 10 posts are requested per page.
 */
package app.circle.tab;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.circle.fragment.LoadMoreFragment;

import com.welrolin.quba.adapter.MultiTypePostAdapter;

public class CirclePostsFragment extends LoadMoreFragment {

    private long circleId;

    @Override
    protected void startLoading() {
        super.startLoading();
        // A missing or non-positive circle id sends no request. Responses are delivered on the
        // main thread and passed to handleResponse.
        if (circleId > 0) {
            ApiServices.getPostApi().getPostsByGroup(circleId, page, 10)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory(event -> {
                        handleResponse(event);
                    }).create());
        }
    }

    @Override
    protected void initArguments() {
        if(getArguments()!=null) {
            circleId = getArguments().getLong("circle_id", 0);
        }
    }

    @Override
    protected void createAdapter() {
        adapter = new MultiTypePostAdapter(getActivity(), 2);
    }
}
