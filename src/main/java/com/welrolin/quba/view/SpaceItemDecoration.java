package com.welrolin.quba.view;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for the horizontal rows of cards (recommended users, circles): space between items,
 * space above each item, and the extra space before the first and after the last item, in px.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int topSpace;
    private final int firstSpace;
    private final int lastSpace;

    public SpaceItemDecoration(int space, int topSpace, int firstSpace, int lastSpace) {
        this.space = space;
        this.topSpace = topSpace;
        this.firstSpace = firstSpace;
        this.lastSpace = lastSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.top = topSpace;
        outRect.left = position == 0 ? firstSpace : space;
        outRect.right = position == count - 1 ? lastSpace : 0;
    }
}
