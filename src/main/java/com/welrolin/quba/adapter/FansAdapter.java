package com.welrolin.quba.adapter;

import android.content.Context;

import com.welrolin.quba.model.UserInfo;

import java.util.List;

/**
 * Fans and added-users lists: user rows (avatar, name, brief, follow button) as in
 * UserListAdapter2; a row tap goes to the OnItemClickListener with the row position.
 */
public class FansAdapter extends UserListAdapter2 {

    public FansAdapter(Context context) {
        super(context, TYPE_RECOMMEND);
    }

    /** Keeps the given list; null shows no rows. */
    public void setData(List<UserInfo> users) {
        setUsers(users);
    }

    /** Set before the list shows rows: each row takes the listener when it is created. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        setClickListener(listener);
    }
}
