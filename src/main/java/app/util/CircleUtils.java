/*
 * Drives the join button for circles and keeps in-memory circle lists in step after a join.
 * bindJoinButton styles the button from login state and isInGroup and wires a tap to joinCircle.
 * joinCircle sends the request off the main thread, updates the button on the main thread and, on
 * success, posts a JOIN_CIRCLE RequestEvent over EventBus that carries the circle id. Screens that
 * receive the event pass it to updateJoinInList, which finds the circle with indexOfCircle and
 * changes its membership and member count.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import app.user.UserSession;
import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.CircleDetailActivity;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.model.CircleInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.json.JSONObject;

public class CircleUtils {

    private static final String TAG = "QB-CircleUtil";

    /**
     * JSON field that holds the circle id in the posted event; updateJoinInList reads it back
     * under the same key.
     */
    public static final String CIRCLE_ID_KEY = "circle_id";

    public static final int ACTION_JOIN = 1;

    public static final int ACTION_LEAVE = 2;

    /**
     * 申请加入成长圈
     *
     * @param context
     * @param joinBtn
     * @param circleInfo
     */
    public static void joinCircle(final Context context, final TextView joinBtn,
                                  final CircleInfo circleInfo) {
        // A logged-out user is sent to the login screen, no request is made and the button is left
        // as it was.
        if (!UserSession.getInstance().isLoggedIn()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        // The button shows a loading label and is disabled before the request, so repeated taps
        // can't send a second join while one is pending.
        joinBtn.setText(R.string.loading);
        joinBtn.setEnabled(false);

        ApiServices.getGroupApi().joinGroup(circleInfo.getId())
                   .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new ObserverFactory(event -> {
                       // An error code of 0 means success. The button stays disabled from the
                       // loading step, and the circle is marked as joined so that a later
                       // bindJoinButton shows the joined state.
                       if (event.getErrCode() == 0) {
                           // 加入成功
                           circleInfo.setInGroup(true);
                           joinBtn.setText(R.string.joined);
                           joinBtn.setBackground(context.getResources().getDrawable(R.drawable.shape_follow_btn_status_bg));
                           joinBtn.setTextColor(context.getResources().getColor(R.color.gray_99));

                           try {
                               JSONObject request = new JSONObject();
                               request.put(CIRCLE_ID_KEY, circleInfo.getId());

                               // The event lets other screens update their own copies of this
                               // circle; a failure while building the JSON is swallowed and only
                               // skips the broadcast.
                               org.greenrobot.eventbus.EventBus.getDefault()
                                                                                               .post(new EventBusHelper.RequestEvent(StepCounter.JOIN_CIRCLE,
                                                                                                                                  ACTION_JOIN,
                                                                                                                                  "",
                                                                                                                                  request));
                           } catch (Exception e) {
                           }

                       } else {
                           // On a non-zero code the button gets its join label back and is
                           // re-enabled so the user can retry, and the server's message is shown
                           // as a toast.
                           joinBtn.setText(R.string.join);
                           joinBtn.setEnabled(true);
                           AppUtils.showToastText(context, event.getErrMsg());
                       }
                   }).createObserver());
    }

    /**
     * 绑定加入成长圈按钮
     *
     * @param context
     * @param joinBtn
     * @param circleInfo
     */
    public static void bindJoinButton(final Context context, final TextView joinBtn,
                                      final CircleInfo circleInfo) {
        // Both branches set text, color, background and enabled state, so a button bound earlier
        // in the other state is fully overwritten. Only the not-joined branch installs a click
        // listener; the joined branch relies on the button being disabled.
        if (UserSession.getInstance().isLoggedIn() && circleInfo.isInGroup()) {
            joinBtn.setText(R.string.joined);

            joinBtn.setTextColor(context.getResources().getColor(R.color.gray_99));
            joinBtn.setBackground(context.getResources().getDrawable(R.drawable.shape_follow_btn_status_bg));
            joinBtn.setEnabled(false);
        } else {
            joinBtn.setText(R.string.join);
            joinBtn.setTextColor(context.getResources().getColor(R.color.black));
            joinBtn.setBackground(context.getResources().getDrawable(R.drawable.shape_follow_btn_bg));
            joinBtn.setEnabled(true);

            joinBtn.setOnClickListener(v -> joinCircle(context, joinBtn, circleInfo));
        }
    }

    /**
     * 处理加入成长圈响应
     *
     * @param event 加入成长圈请求事件
     * @param circleInfoList 成长圈列表
     *
     * @return 返回成长圈索引，-1：未更新成功；大于等于0：更新成功
     */
    public static int updateJoinInList(
        EventBusHelper.RequestEvent event, List<CircleInfo> circleInfoList) {
        int index = -1;

        if (circleInfoList == null) {
            return -1;
        }

        try {
            if (event.getEventCode() == StepCounter.JOIN_CIRCLE) {
                // A missing id yields -1, which matches no circle unless a list entry has id -1.
                long circleId = event.getResponse().optLong(CIRCLE_ID_KEY, -1);
                index = indexOfCircle(circleInfoList, circleId);

                if(index >= 0) {
                    CircleInfo circleInfo = circleInfoList.get(index);

                    // Example: ids [7, 12] and an event for 12 with ACTION_JOIN and a member count
                    // of 30 return index 1 and raise the count to 31. Any other action value
                    // leaves the entry unchanged but still returns the index that was found.
                    if (event.getErrCode() == ACTION_JOIN) {
                        circleInfo.setInGroup(true);
                        circleInfo.setMemberCount(circleInfo.getMemberCount() + 1);
                    } else if (event.getErrCode() == ACTION_LEAVE) {
                        circleInfo.setInGroup(false);
                        circleInfo.setMemberCount(circleInfo.getMemberCount() - 1);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and the index reached so far is returned, either -1 or the
            // position that was found.
            Log.e(TAG, "processEvent", e);
        }

        return index;
    }

    /**
     * 获取成长圈在列表中的位置
     *
     * @param circleInfoList 成长圈列表
     * @param circleId 成长圈id
     *
     * @return 成长圈索引，-1：未找到
     */
    public static int indexOfCircle(List<CircleInfo> circleInfoList, long circleId) {
        // A linear scan that returns the first match, so with duplicate ids only the earliest
        // entry is ever found.
        for (int i = 0; i < circleInfoList.size(); i++) {
            if (circleId == circleInfoList.get(i).getId()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 打开成长圈详细信息
     *
     * @param context
     * @param circleInfo
     */
    public static void openCircleDetail(Context context, CircleInfo circleInfo) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        // putExtra accepts this object only because CircleInfo is Serializable or Parcelable; the
        // detail screen must read it back under the "circle_info" key.
        intent.putExtra("circle_info", circleInfo);
        context.startActivity(intent);
    }

}
