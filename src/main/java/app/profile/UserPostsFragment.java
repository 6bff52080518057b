/*
 * Paged list built on LoadMoreFragment that shows posts from getFavPostsByUser for the user_id
 * argument, using a MultiTypePostAdapter. startLoading runs the base step first, then skips the
 * request when no positive id was supplied. Otherwise it requests the base class's current page
 * and passes the result to the base handleResponse.
 */
package app.profile;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.circle.fragment.LoadMoreFragment;

import com.welrolin.quba.adapter.MultiTypePostAdapter;

public class UserPostsFragment extends LoadMoreFragment {
    private long userId;

    @Override
    protected void startLoading() {
        super.startLoading();
        if(userId<=0) return;
        ApiServices.getPostApi().getFavPostsByUser(userId,page,20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> handleResponse(event)).createObserver());
    }

    @Override
    protected void initArguments() {
        if(getArguments()!=null){
            userId=getArguments().getLong("user_id",0);
        }
    }

    @Override
    protected void createAdapter() {
        adapter=new MultiTypePostAdapter(getActivity());
    }

}
