/*
 * Handles a tap on a circle row's sign-in button. It stores a new TaskController on the holder and
 * asks it to finish the task for this circle's id. A TaskSignInCallback then hides the clock-in,
 * marks the button done and posts a TaskRefreshEvent.
 */
package com.welrolin.quba.adapter;

import android.view.View;

import com.welrolin.quba.model.CircleInfo;
import com.welrolin.quba.task.TaskController;

class SignInClickListener implements View.OnClickListener {
final CircleListAdapter CircleListAdapter;
final CircleListAdapter.CircleViewHolder holder;
final CircleInfo circleInfo;

    SignInClickListener(CircleListAdapter circlelistadapter,
                        CircleListAdapter.CircleViewHolder circleviewholder,
                        CircleInfo circleinfo) {
        this.CircleListAdapter = circlelistadapter;
        this.holder = circleviewholder;
        this.circleInfo = circleinfo;
    }

    public void onClick(View view) {
        holder.taskHelper = new TaskController();
        holder.taskHelper.finishTask(circleInfo.getId(), new TaskSignInCallback(this));
    }
}
