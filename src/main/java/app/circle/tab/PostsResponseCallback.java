/*
 * Passes a successful post-list response (error code 0) to CirclePostListFragment.appendPosts and
 * drops any other error code without feedback; used for the type-0 new-posts load.
 */
package app.circle.tab;

import app.api.EventBusHelper;
import app.api.ObserverFactory;

class PostsResponseCallback implements ObserverFactory.ResponseCallback
{
    final CirclePostListFragment postsCallback;

    PostsResponseCallback(CirclePostListFragment postsOwner)
    {
        this.postsCallback = postsOwner;
    }

    @Override
    public void onResult(EventBusHelper.RequestEvent requestEvent)
    {
        if (requestEvent.getErrCode() == 0)
        {
            postsCallback.appendPosts(requestEvent.getResponse());
        }
    }
}
