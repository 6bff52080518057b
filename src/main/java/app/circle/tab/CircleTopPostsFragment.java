/*
 * Supplies LoadMoreFragment with one circle's essential posts, ten per request for the inherited
 * page, taking the id from the "circle_id" argument and showing results in a MultiTypePostAdapter.
 */
package app.circle.tab;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.circle.fragment.LoadMoreFragment;

import com.welrolin.quba.adapter.MultiTypePostAdapter;

public class CircleTopPostsFragment extends LoadMoreFragment
{
    private long circleId;

    @Override
    protected void startLoading()
    {
        super.startLoading();

        // With a missing argument or a zero id, only the base startLoading runs; results go to the
        // inherited handleResponse.
        if(circleId > 0)
        {
            ApiServices.getPostApi().getGroupEssentialPosts(circleId, page, 10)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory(event -> handleResponse(event)).createObserver());
        }
    }

    @Override
    protected void initArguments()
    {
        if (getArguments() != null)
        {
            circleId = getArguments().getLong("circle_id", 0);
        }
    }

    @Override
    protected void createAdapter() {
        adapter = new MultiTypePostAdapter(getActivity(), 2);
    }
}
