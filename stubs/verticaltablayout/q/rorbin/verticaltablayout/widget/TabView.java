// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout), written for this project.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

/** One tab of a VerticalTabLayout: a centred title (and a badge count, when set). */
public class TabView extends FrameLayout implements Checkable, ITabView {

    private final TextView titleView;
    private final TextView badgeView;
    private TabTitle title = new TabTitle.Builder().build();
    private boolean checked;

    public TabView(Context context) {
        super(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        badgeView = new TextView(context);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setTextColor(0xFFFFFFFF);
        badgeView.setVisibility(GONE);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        refresh();
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public TabView setTitle(TabTitle title) {
        if (title != null) {
            this.title = title;
        }
        refresh();
        return this;
    }

    @Override
    public TabTitle getTitle() {
        return title;
    }

    @Override
    public TabView setIcon(TabIcon icon) {
        if (icon != null && icon.getNormalIcon() != 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(checked ? icon.getSelectedIcon() : icon.getNormalIcon(), 0, 0, 0);
        }
        return this;
    }

    @Override
    public TabView setBadge(TabBadge badge) {
        if (badge == null || badge.getBadgeNumber() == 0) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setBackgroundColor(badge.getBackgroundColor());
            badgeView.setText(badge.getBadgeNumber() > 99 ? "99+" : String.valueOf(badge.getBadgeNumber()));
            badgeView.setVisibility(VISIBLE);
        }
        return this;
    }

    @Override
    public TabView setBackground(int resId) {
        if (resId != 0) {
            setBackgroundResource(resId);
        }
        return this;
    }

    private void refresh() {
        titleView.setText(title.getContent());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.getTitleTextSize());
        titleView.setTextColor(checked ? title.getColorSelected() : title.getColorNormal());
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        refreshDrawableState();
        refresh();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
