/*
 * Handles the follow button for users and keeps in-memory user data in step after a follow.
 * bindFollowButton hides the button for the current user; otherwise it styles the button from
 * UserInfo and wires a tap to requestFollow. requestFollow sends the request off the main thread
 * and, on success, posts a FOLLOW_USER RequestEvent over EventBus that carries the user id.
 * Receivers pass the event to updateFollowInList, updateFollowInAdapter or
 * updateFollowInPostAdapter, which find the user by id and change the attention flag and fan
 * count; the adapter variants also refresh rows.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.user.UserSession;
import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.HomePageActivity;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.adapter.UserListAdapter;
import com.welrolin.quba.adapter.MultiTypePostAdapter;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.model.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.json.JSONObject;

public class UserUtils {

    private static final String TAG = "QB-UserUtil";

    /**
     * JSON field that holds the user id in the posted event; the three update methods read it back
     * under the same key.
     */
    public static final String USER_ID_KEY = "user_id";

    /**
     * Compared with event.getErrCode() in the update methods; in all three, any value other than
     * ACTION_FOLLOW is handled as an unfollow.
     */
    public static final int ACTION_FOLLOW = 1;

    public static final int ACTION_UNFOLLOW = 2;

    /**
     * 查看用户详情
     *
     * @param context
     * @param userInfo
     */
    public static void openHomePage(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("user_info", userInfo);
        context.startActivity(intent);
    }

    /**
     * 绑定关注/取消关注按钮
     *
     * @param context
     * @param followBtn 关注按钮
     * @param userInfo 用户
     */
    public static void bindFollowButton(final Context context,
                                        final TextView followBtn, final UserInfo userInfo) {
        // The current user's own entry gets no follow button.
        if (UserSession.getInstance().isCurrentUserId(userInfo.getId())) {
            followBtn.setVisibility(View.GONE);
        } else {
            followBtn.setVisibility(View.VISIBLE);

            // When isAttention is true the label depends on isFans, and the button is disabled so
            // that no further request can be sent.
            if (userInfo.isAttention()) {
                if (userInfo.isFans()) {
                    followBtn.setText(R.string.both_followed);
                } else {
                    followBtn.setText(R.string.followed);
                }

                followBtn.setTextColor(context.getResources().getColor(R.color.gray_99));
                followBtn.setBackground(context.getResources().getDrawable(R.drawable.shape_follow_btn_status_bg));
                followBtn.setEnabled(false);
            } else {
                // Only the not-followed state installs a click listener. Every branch resets text,
                // color, background and enabled state, so an earlier binding is fully overwritten.
                followBtn.setText(R.string.add_follow);
                followBtn.setTextColor(context.getResources().getColor(R.color.black));
                followBtn.setBackground(context.getResources().getDrawable(R.drawable.shape_follow_btn_bg));
                followBtn.setEnabled(true);

                followBtn.setOnClickListener(v -> requestFollow(context, followBtn, userInfo));
            }
        }
    }

    /**
     * 请求关注
     *
     * @param context
     * @param followBtn 关注按钮
     * @param userInfo 用户
     */
    public static void requestFollow(final Context context, final TextView followBtn, final UserInfo userInfo) {
        // Logged-out users are sent to the login screen and no request is made.
        if (!UserSession.getInstance().isLoggedIn()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        // Disabling the button while the request runs stops repeated taps from sending duplicates;
        // on success the button stays disabled.
        followBtn.setText(R.string.loading);
        followBtn.setEnabled(false);

        ApiServices.getUserApi().addAttentionList(userInfo.getId())
                   .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new ObserverFactory(event -> {
                       if (event.getErrCode() == 0) {
                           if (userInfo.isFans()) {
                               followBtn.setText(R.string.both_followed);
                           } else {
                               followBtn.setText(R.string.followed);
                           }
                           followBtn.setBackground(context.getResources().getDrawable(R.drawable.shape_follow_btn_status_bg));
                           followBtn.setTextColor(context.getResources().getColor(R.color.gray_99));

                           try {
                               JSONObject request = new JSONObject();
                               request.put(USER_ID_KEY, userInfo.getId());
                               // Posting the event lets other screens update their own copies of
                               // this user; a JSON failure is swallowed and only skips the
                               // broadcast.
                               org.greenrobot.eventbus.EventBus.getDefault()
                                                                                                           .post(new EventBusHelper.RequestEvent(
                                                                                                               StepCounter.FOLLOW_USER,
                                                                                                               ACTION_FOLLOW,
                                                                                                               "",
                                                                                                               request));
                           } catch (Exception e) {
                           }
                       } else {
                           // On failure the follow label comes back, the button is re-enabled for
                           // a retry, and the server's message is shown.
                           followBtn.setText(R.string.add_follow);
                           followBtn.setEnabled(true);
                           AppUtils.showToastText(context, event.getErrMsg());
                       }
                   }).createObserver());
    }

    /**
     * 更新关注状态
     *
     * @param event 关注请求事件
     * @param userInfoList 用户集合
     *
     * @return 返回用户位置索引，-1：未更新成功；大于等于0：更新成功
     */
    public static int updateFollowInList(EventBusHelper.RequestEvent event, List<UserInfo> userInfoList) {
        int index = -1;

        try {
            // Events with any other code are ignored and -1 is returned.
            if (event.getEventCode() == StepCounter.FOLLOW_USER) {
                // A missing id gives -1, which finds no user unless an entry has id -1.
                long userId = event.getResponse().optLong(USER_ID_KEY, -1);
                index = indexOfUser(userInfoList, userId);

                if(index >= 0) {
                    UserInfo userInfo = userInfoList.get(index);

                    // Example: ids [3, 42] and an event for 42 with ACTION_FOLLOW and 10 fans
                    // return index 1 and raise the count to 11; any other action value clears the
                    // attention flag and lowers the count to 9.
                    if (event.getErrCode() == ACTION_FOLLOW) {
                        userInfo.setAttention(true);
                        userInfo.setFansCount(userInfo.getFansCount() + 1);
                    } else {
                        userInfo.setAttention(false);
                        userInfo.setFansCount(userInfo.getFansCount() - 1);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and the index reached so far is returned; a null list fails inside
            // indexOfUser before any index is set, so the result is -1.
            Log.e(TAG, "processEvent", e);
        }

        return index;
    }

    /**
     * 更新关注状态
     *
     * @param event 关注请求事件
     * @param userListAdapter
     * @param removeOnUnfollow
     *
     * @return 返回用户位置索引，-1：未更新成功；大于等于0：更新成功
     */
    public static int updateFollowInAdapter(
        EventBusHelper.RequestEvent event, UserListAdapter userListAdapter,
        boolean removeOnUnfollow) {
        int index = -1;

        try {
            if (event.getEventCode() == StepCounter.FOLLOW_USER) {
                long userId = event.getResponse().optLong(USER_ID_KEY, -1);
                // The same lookup as updateFollowInList, but on the adapter's own list, and each
                // change is followed by a row refresh.
                index = indexOfUser(userListAdapter.getUsers(), userId);

                if(index >= 0) {
                    UserInfo userInfo = (UserInfo) userListAdapter.getUsers().get(index);

                    if (event.getErrCode() == ACTION_FOLLOW) {
                        userInfo.setAttention(true);
                        userInfo.setFansCount(userInfo.getFansCount() + 1);
                        userListAdapter.notifyItemChanged(index);
                    } else {
                        userInfo.setAttention(false);
                        userInfo.setFansCount(userInfo.getFansCount() - 1);

                        // Removing an entry shifts every later position, so the whole list is
                        // refreshed rather than one item; the returned index then names where the
                        // removed user was.
                        if (removeOnUnfollow) {
                            userListAdapter.getUsers().remove(index);
                            userListAdapter.notifyDataSetChanged();
                        } else {
                            userListAdapter.notifyItemChanged(index);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "processEvent", e);
        }

        return index;
    }

    /**
     * 从动态Adapter中更新用户状态
     *
     * @param event 关注请求事件
     * @param adapter
     */
    public static void updateFollowInPostAdapter(EventBusHelper.RequestEvent event,
                                                 MultiTypePostAdapter adapter) {
        // This method has no try/catch, so an exception from the event or the items reaches the
        // caller.
        if (event.getEventCode() == StepCounter.FOLLOW_USER) {
            long userId = event.getResponse().optLong(USER_ID_KEY, -1);

            // Every post by the user is updated, not just the first, and each matching row is
            // refreshed; for example, posts by users [42, 7, 42] and an event for 42 refresh rows
            // 0 and 2. Each item is cast to PostDetail, so the adapter must hold only PostDetail
            // entries.
            for (int i = 0; i < adapter.getPosts().size(); i++) {
                UserInfo userInfo = ((PostDetail) adapter.getPosts().get(i)).getUserInfo();

                if (userInfo.getId() == userId) {
                    if (event.getErrCode() == ACTION_FOLLOW) {
                        userInfo.setAttention(true);
                        userInfo.setFansCount(userInfo.getFansCount() + 1);
                    } else {
                        userInfo.setAttention(false);
                        userInfo.setFansCount(userInfo.getFansCount() - 1);
                    }

                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * A linear scan that returns the first match; later duplicates are never found.
     */
    private static int indexOfUser(List<UserInfo> userInfoList, long userId) {
        for (int i = 0; i < userInfoList.size(); i++) {
            if (userId == userInfoList.get(i).getId()) {
                return i;
            }
        }

        return -1;
    }
}
