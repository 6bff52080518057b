package com.welrolin.quba.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The reply sort chooser of the post detail page: an overlay with a short list of sort orders
 * shown under the sort button. Choosing one reports its index and name; tapping outside, or
 * choosing, closes it.
 */
public class SortTypeChooseView extends FrameLayout {

    public interface OnSortTypeChangeListener {
        void onSortTypeChanged(int sortType, String typeName);

        void onDismiss();
    }

    /** Sort orders by index; the reply list asks the server for index + 1. */
    private static final String[] TYPE_NAMES = {"最热", "最新"};

    private final LinearLayout listLayout;
    private OnSortTypeChangeListener eventObserver;
    private int selectedType;
    /** Where the list's top goes, in window pixels; placed at the first layout after show. */
    private float listTop;
    private boolean placing;

    public SortTypeChooseView(Context context) {
        this(context, null);
    }

    public SortTypeChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * density);
        bg.setStroke((int) density, Color.parseColor("#E6E6E6"));
        listLayout.setBackground(bg);
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            final int type = i;
            TextView item = new TextView(context);
            item.setText(TYPE_NAMES[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            item.setPadding((int) (20 * density), (int) (10 * density), (int) (20 * density), (int) (10 * density));
            item.setOnClickListener(v -> {
                selectedType = type;
                if (eventObserver != null) {
                    eventObserver.onSortTypeChanged(type, TYPE_NAMES[type]);
                }
                hide();
            });
            listLayout.addView(item);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        lp.rightMargin = (int) (12 * density);
        addView(listLayout, lp);
        setOnClickListener(v -> hide());
        setVisibility(GONE);
    }

    public void setEventObserver(OnSortTypeChangeListener eventObserver) {
        this.eventObserver = eventObserver;
    }

    /**
     * Opens the list with sortType marked, its top at window y (px).
     */
    public void show(int sortType, float y) {
        selectedType = sortType;
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            ((TextView) listLayout.getChildAt(i)).setTextColor(
                    i == selectedType ? Color.parseColor("#3A7BE2") : Color.parseColor("#555555"));
        }
        listTop = y;
        placing = true;
        setVisibility(VISIBLE);
    }

    /**
     * Places the list once this view is laid out: hidden, it has no window position of its own. The
     * gap goes above the list inside this view, so the list is neither clipped nor out of reach.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!placing) {
            return;
        }
        placing = false;
        int[] location = new int[2];
        getLocationInWindow(location);
        LayoutParams lp = (LayoutParams) listLayout.getLayoutParams();
        int gap = Math.max(0, Math.round(listTop) - location[1]);
        if (lp.topMargin != gap) {
            lp.topMargin = gap;
            post(this::requestLayout);
        }
    }

    public void hide() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        if (eventObserver != null) {
            eventObserver.onDismiss();
        }
    }
}
