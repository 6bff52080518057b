/*
 * Shows circles as a RecyclerView list in which at most one circle can be checked. Each bind fills
 * the circle icon, name, member count and up to five member avatars. It then wires the checkbox to
 * a CircleCheckListener and the whole row to a CheckToggleListener. Those listeners write the
 * shared selection state (selectedMap, selectedPosition) back into this adapter, and callers read
 * the result through getSelectedPosition. suppressListener is raised only while bind sets the
 * checkbox, so restoring a row's state does not set off a refresh.
 */
package com.welrolin.quba.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.util.OssHelper;

import com.welrolin.quba.R;
import com.welrolin.quba.model.CircleInfo;
import com.welrolin.quba.view.ClipLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子列表
 */
public class CircleChooseAdapter extends RecyclerView.Adapter<CircleChooseAdapter.CircleViewHolder> {
    private List<CircleInfo> circles;
    private Context context;
    /**
     * Keys are adapter positions and the value is always true. Presence alone means "checked".
     * CircleCheckListener clears the map before each put, so it never holds more than one key.
     */
    Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    /**
     * -1 means nothing is selected. Otherwise it equals the single key in selectedMap.
     */
    int selectedPosition = -1;
    /**
     * True only while onBindViewHolder calls setChecked. That lets CircleCheckListener update the
     * selection without calling notifyDataSetChanged from inside a bind.
     */
    boolean suppressListener;   //表示是否是被动点击

    public CircleChooseAdapter(Context context, List<CircleInfo> circles) {
        this.context = context;
        this.circles = circles;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<CircleInfo> getCircles() {
        return circles;
    }

    /**
     * Only the list is replaced. selectedMap and selectedPosition are kept, so a position checked
     * before the call stays checked against the new list.
     */
    public void setData(List<CircleInfo> circles) {
        this.circles = circles;
        notifyDataSetChanged();
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.choose_circle_item, parent, false);
        return new CircleViewHolder(root);
    }

    @Override
    public void onBindViewHolder(CircleViewHolder holder, final int position) {
        // Positions index directly into circles, and getItemCount also reads circles.size(), so
        // the list must be set before the adapter is attached.
        CircleInfo info = circles.get(position);

        // The icon is clipped to a corner radius of 14 on every bind.
        holder.clipLayout.setRadius(14);

        if (!TextUtils.isEmpty(info.getAvatarUrl())) {
            // The avatar URL is resized to the list icon dimension for both width and height
            // before Glide loads it.
            String iconUri = OssHelper.buildResizedUrlFromDimen(context, info.getAvatarUrl(), R.dimen.user_or_circle_list_icon_size, R.dimen.user_or_circle_list_icon_size);
            Glide.with(context)
                    .load(iconUri)
                    .apply(new RequestOptions().placeholder(R.drawable.circle_default))
                    .into(holder.iconView);
        } else {
            // Clearing drops any Glide load still pending for this recycled view, so an image from
            // the row it showed before can't land over the default icon.
            Glide.with(context).clear(holder.iconView);
            holder.iconView.setImageResource(R.drawable.circle_default);
        }

        holder.nameView.setText(info.getName());
        holder.memberCountView.setText(String.valueOf(info.getMemberCount()));

        List<String> avatars = info.getUserAvatars();
        // There are exactly five avatar slots. Avatars past the fifth are ignored, and unused
        // slots are GONE. A slot with an empty URL stays visible and shows the default head.
        for (int i = 0; i < 5; i++) {
            ImageView userIcon = holder.avatarViews[i];
            if (i < avatars.size()) {
                userIcon.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(avatars.get(i))) {
                    // Same reason as the circle icon: a pending load for a recycled view is
                    // cancelled before the default head is set.
                    Glide.with(context).clear(userIcon);
                    userIcon.setImageResource(R.drawable.pic_default_head);
                    continue;
                }
                // Member avatars are resized to little_user_icon_size on both sides.
                String userIconUri = OssHelper.buildResizedUrlFromDimen(context, avatars.get(i), R.dimen.little_user_icon_size, R.dimen.little_user_icon_size);
                Glide.with(context)
                        .load(userIconUri)
                        .apply(new RequestOptions().placeholder(R.drawable.pic_default_head))
                        .into(userIcon);
            } else {
                userIcon.setVisibility(View.GONE);
            }
        }

        // The new listener must be attached before setChecked. Take a holder recycled from checked
        // position 3 and bound to position 10. If position 3's listener were still attached,
        // setChecked(false) would remove 3 from selectedMap and clear the user's selection.
        holder.checkBox.setOnCheckedChangeListener(new CircleCheckListener(this, position));
        // With this flag up, the listener updates the map but skips notifyDataSetChanged. The map
        // is unchanged in effect anyway: checking re-puts the same position, and unchecking
        // removes a position that isn't there.
        suppressListener = true;
        if (selectedMap != null && selectedMap.containsKey(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        suppressListener = false;
        // A tap on the row goes through the checkbox rather than the map, so the selection always
        // changes through CircleCheckListener.
        holder.itemLayout.setOnClickListener(new CheckToggleListener(this, holder));
        holder.memberCountView.setText("" + info.getMemberCount());
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    class CircleViewHolder extends RecyclerView.ViewHolder {
        ImageView   iconView;
        TextView    nameView;
        ClipLayout  clipLayout;
        ImageView[] avatarViews;
        TextView    memberCountView;
        CheckBox    checkBox;
        RelativeLayout    itemLayout;

        public CircleViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.circle_icon);
            nameView = itemView.findViewById(R.id.circle_name);
            clipLayout = itemView.findViewById(R.id.clip_layout);
            // The array order matches user_icon_1 to user_icon_5. The bind loop relies on exactly
            // five entries, so index i shows avatar i.
            avatarViews = new ImageView[]{itemView.findViewById(R.id.user_icon_1), itemView.findViewById(R.id.user_icon_2), itemView.findViewById(R.id.user_icon_3), itemView.findViewById(R.id.user_icon_4), itemView.findViewById(R.id.user_icon_5)};
            memberCountView = itemView.findViewById(R.id.tv_mem_num);
            checkBox = itemView.findViewById(R.id.checkbox);
            itemLayout = itemView.findViewById(R.id.item);
        }
    }
}
