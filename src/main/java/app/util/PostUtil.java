/*
 * Shared post actions. A like button updates a PostDetail and its TextView at once and rolls both
 * back when the server call fails; two launchers open the detail screen either with a whole post
 * or with only an id. postEvent broadcasts a change on the event bus with the post id in a JSON
 * body under ID_KEY. handleEvent applies such an event to a cached list, using indexOfPost to find
 * the post, and returns the position it touched so the caller can refresh that row. handleEvent
 * reads the action from the event's error code as ACTION_ADD or ACTION_REMOVE.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.PostDetailActivity;
import com.welrolin.quba.model.PostDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子相关通用操作
 */

public class PostUtil {
    private static final String TAG = "QB-PostUtil";
    public static final String ID_KEY = "id";
    /**
     * handleEvent treats any error code other than ACTION_ADD as a removal.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_REMOVE = 2;
    /**
     * Shows the current like state and count, then installs a toggle. A click changes the model
     * and the view before the server answers; only the failure path touches them again.
     */
    public static void bindFavButton(Context context, TextView favView, PostDetail detail){
        Drawable drawable;
        if (detail.isFav()) {
            drawable = context.getResources().getDrawable(R.drawable.ic_feed_like_highlight);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.ic_feed_like);
        }
        drawable.setBounds(0, 0,
                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        favView.setCompoundDrawables(drawable, null, null, null);
        favView.setText(String.valueOf(detail.getFavCount()));
        // Example: count 10, not liked. A click shows 11 with the highlighted icon and sends the
        // like; a failed reply brings it back to 10 with the plain icon.
        View.OnClickListener onClickListener = v -> {
            int favCount = detail.getFavCount();
            Drawable drawable1;

            if (detail.isFav()) {
                favCount--;
                detail.setFav(false);
                drawable1 = context.getResources().getDrawable(R.drawable.ic_feed_like);
                // Unlike path: FavoriteCallback undoes a failure by re-liking the post and adding
                // one back.
                ApiServices.getPostApi().thumbsDownPost(detail.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ObserverFactory(new FavoriteCallback(detail,favView,context)).createObserver());
            } else {
                favCount++;
                detail.setFav(true);
                drawable1 = context.getResources().getDrawable(R.drawable.ic_feed_like_highlight);
                ApiServices.getPostApi().thumbsUpPost(detail.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ObserverFactory(event -> {
                            // Roll back the favorite state when the request fails.
                            if (event.getErrCode() != 0) {
                                // Reverses the optimistic like by subtracting one from the stored
                                // count, so 11 returns to 10.
                                int favCount1 = detail.getFavCount();
                                detail.setFav(false);
                                detail.setFavCount(--favCount1);
                                favView.setText(String.valueOf(favCount1));
                                Drawable drawable2 = context.getResources().getDrawable(R.drawable.ic_feed_like);
                                drawable2.setBounds(0, 0,
                                        drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                                favView.setCompoundDrawables(drawable2, null, null, null);

                                AppUtils.showToastText(context, event.getErrMsg());
                            }
                        }).createObserver());
            }
            // The optimistic count is stored after the request is started. Replies are observed on
            // the main thread, where this click also runs, so a rollback can only read the count
            // once it has been stored here.
            detail.setFavCount(favCount);
            drawable1.setBounds(0, 0,
                    drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
            favView.setCompoundDrawables(drawable1, null, null, null);
            favView.setText(String.valueOf(favCount));
        };
        favView.setOnClickListener(onClickListener);
    }

    /**
     * 查看贴子详情
     *
     * @param context
     * @param detail
     */
    public static void openPostDetail(Context context, PostDetail detail, boolean goToCommentPart) {
        // A null post opens nothing.
        if (detail == null) {
            return;
        }
        Intent intent = new Intent(context, PostDetailActivity.class);
        // The detail screen receives the whole post under post_info, with the comment flag passed
        // along as goto_comment_part.
        intent.putExtra("post_info", detail);
        intent.putExtra("goto_comment_part", goToCommentPart);

        context.startActivity(intent);
    }

    /**
     * 查看贴子详情
     *
     * @param context
     * @param postId
     */
    public static void openPostDetailById(Context context, long postId, boolean goToCommentPart) {
        // Used when only the id is known: the post id goes under the id extra instead of a full
        // post.
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("id", postId);
        intent.putExtra("goto_comment_part", goToCommentPart);

        context.startActivity(intent);
    }
    /**
     * Posts a post change on the default EventBus with the id wrapped as a JSON object under
     * ID_KEY; errCode carries the action code. If building the JSON fails, the stack trace is
     * printed and nothing is posted.
     */
    public static void postEvent(int stepCode,int errCode,long id){
        try {
            JSONObject jo = new JSONObject();
            jo.put(ID_KEY, id);
            EventBus.getDefault().post(new EventBusHelper.RequestEvent(stepCode, errCode, "", jo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Changes the list in place and returns the index of the affected post. It returns -1 when the
     * event code is not handled or no post has the id. For a delete, the index is the position the
     * post was removed from, so later items have moved down by one.
     */
    public static int handleEvent(EventBusHelper.RequestEvent event,List<PostDetail> posts){
        int index = -1;
        try {

            if (event.getEventCode() == StepCounter.EVENT_FAV) {
                // A body without an id reads as -1, which matches only a post whose id is -1.
                index = indexOfPost(posts, event.getResponse().optLong(PostUtil.ID_KEY, -1));
                if (index >= 0) {
                    PostDetail detail = posts.get(index);
                    // ACTION_ADD marks the post liked and adds one; any other code clears the like
                    // and subtracts one.
                    if (event.getErrCode() == ACTION_ADD) {
                        detail.setFav(true);
                        detail.setFavCount(detail.getFavCount() + 1);
                    } else {
                        detail.setFav(false);
                        detail.setFavCount(detail.getFavCount() - 1);
                    }
                }
            }else if (event.getEventCode() == StepCounter.EVENT_REPLY) {
                index = indexOfPost(posts, event.getResponse().optLong(PostUtil.ID_KEY, -1));
                if (index >= 0) {
                    PostDetail detail = posts.get(index);
                    if (event.getErrCode() == ACTION_ADD) {
                        // Replies follow the same rule: ACTION_ADD adds one and any other code
                        // subtracts one.
                        detail.setReplyCount(detail.getReplyCount() + 1);
                    } else {
                        detail.setReplyCount(detail.getReplyCount() - 1);
                    }
                }

            } else if (event.getEventCode() == StepCounter.EVENT_BROWSE) {
                index = indexOfPost(posts, event.getResponse().optLong(PostUtil.ID_KEY, -1));
                if (index >= 0) {
                    PostDetail detail = posts.get(index);
                    // Each browse event adds exactly one view, whatever the action code.
                    detail.setBrowseCount(detail.getBrowseCount() + 1);
                }

            } else if (event.getEventCode() == StepCounter.EVENT_DELETE) {
                index = indexOfPost(posts, event.getResponse().optLong(PostUtil.ID_KEY, -1));
                if (index >= 0) {
                    posts.remove(index);
                }

            }else if (event.getEventCode() == StepCounter.EVENT_COLLECT) {
                // 监听收藏
                index = indexOfPost(posts, event.getResponse().optLong(PostUtil.ID_KEY, -1));
                if (index >= 0) {
                    PostDetail detail = posts.get(index);
                    // The post is marked collected only when the code is ACTION_ADD.
                    detail.setCollect(event.getErrCode() == ACTION_ADD);
                }
            } else if (event.getEventCode() == StepCounter.EVENT_REFINE) {
                // 监听添加为精华的情况
                index = indexOfPost(posts, event.getResponse().optLong(PostUtil.ID_KEY, -1));
                if (index >= 0) {
                    PostDetail detail = posts.get(index);
                    // The post is marked refined only when the code is ACTION_ADD.
                    detail.setRefining(event.getErrCode() == ACTION_ADD);
                }
            } else if (event.getEventCode() == StepCounter.EVENT_CANCEL_REFINE) {
                // 监听取消精华的情况
                index = indexOfPost(posts, event.getResponse().optLong(PostUtil.ID_KEY, -1));
                if (index >= 0) {
                    PostDetail detail = posts.get(index);
                    detail.setRefining(event.getErrCode() == ACTION_ADD);
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from a null response body, is logged, and the index found
            // so far is still returned.
            Log.e(TAG, "processEvent", e);
        }
        return index;
    }

    /**
     * Linear scan that returns the first position whose post id equals the given id, or -1 when
     * none matches.
     */
    public static int indexOfPost(List<PostDetail> posts, long id) {
        for (int i = 0; i < posts.size(); i++) {
            if (id == posts.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }
}
