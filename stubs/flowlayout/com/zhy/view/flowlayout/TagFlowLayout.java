// Stand-in for the tag flow layout library (com.zhy.view.flowlayout), written for this project.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout filled from a TagAdapter. A tap on a tag toggles its selection (up to
 * setMaxSelectCount tags; -1 means no limit, 0 means tags cannot be selected) and then calls the
 * OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter tagAdapter;
    private int maxSelect = -1;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("max_select".equals(attrs.getAttributeName(i))) {
                    try {
                        maxSelect = Integer.parseInt(attrs.getAttributeValue(i));
                    } catch (NumberFormatException ignored) {
                        // keep the default
                    }
                }
            }
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setMaxSelectCount(int count) {
        maxSelect = count;
        if (count >= 0 && selected.size() > count) {
            selected.clear();
            changeAdapter();
        }
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        selected.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    @Override
    public void onChanged() {
        selected.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        Set<Integer> pre = tagAdapter.getPreCheckedList();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            TagView holder = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            if (tag.getParent() instanceof ViewGroup) {
                ((ViewGroup) tag.getParent()).removeView(tag);
            }
            ViewGroup.LayoutParams tagLp = tag.getLayoutParams();
            if (tagLp instanceof MarginLayoutParams) {
                holder.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) tagLp));
                tag.setLayoutParams(new ViewGroup.LayoutParams(tagLp.width, tagLp.height));
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int m = (int) (5 * getResources().getDisplayMetrics().density);
                lp.setMargins(m, m, m, m);
                holder.setLayoutParams(lp);
            }
            holder.addView(tag);
            addView(holder);
            if (pre.contains(i) || tagAdapter.setSelected(i, tagAdapter.getItem(i))) {
                selected.add(i);
                holder.setChecked(true);
                tagAdapter.onSelected(i, tag);
            }
            final int position = i;
            holder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle((TagView) v, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void toggle(TagView view, int position) {
        if (maxSelect == 0) {
            return;
        }
        if (view.isChecked()) {
            view.setChecked(false);
            selected.remove(position);
            tagAdapter.unSelected(position, view.getTagView());
        } else {
            if (maxSelect == 1 && selected.size() == 1) {
                int old = selected.iterator().next();
                TagView oldView = (TagView) getChildAt(old);
                oldView.setChecked(false);
                tagAdapter.unSelected(old, oldView.getTagView());
                selected.clear();
            } else if (maxSelect > 0 && selected.size() >= maxSelect) {
                return;
            }
            view.setChecked(true);
            selected.add(position);
            tagAdapter.onSelected(position, view.getTagView());
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }
}
