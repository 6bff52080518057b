package com.welrolin.quba.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolin.quba.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewGroup that lays out image cells in a grid of at most three columns. Subclasses load the
 * images and handle clicks.
 */
public abstract class NineGridBase extends ViewGroup {
    private static final int MAX_SHOWN = 9;
    private static final float DEFAULT_SPACING = 3f;
    private int columns;
    private int rows;
    private int width;
    protected int cellSize;
    private float spacing;
    private boolean showAll;
    private boolean pendingLayout;
    private int savedWidth;
    private boolean widthOverridden;
    protected Context context;
    ArrayList<String> urls;

    public NineGridBase(final Context context) {
        super(context);
        spacing = DEFAULT_SPACING;
        showAll = false;
        pendingLayout = true;
        urls = new ArrayList<>();
        init(context);
    }

    public NineGridBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DEFAULT_SPACING;
        showAll = false;
        pendingLayout = true;
        urls = new ArrayList<>();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        // Reads attribute index 0 of NineGridLayout, falling back to 3 px.
        spacing = a.getDimension(0, DEFAULT_SPACING);
        a.recycle();
        init(context);
    }

    /**
     * Sets the list of image URLs. If the list is empty, the view is hidden.
     * Otherwise the URLs are copied, the view is set to visible and, once it
     * has been laid out, the grid is rebuilt.
     */
    public void setUrlList(final List<String> urlList) {
        // Null and empty lists both hide the view, and the previous urls are kept.
        if (countUrls(urlList) == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            urls.clear();
            urls.addAll(urlList);
            // Before the first layout the width is still 0, so the first build is left to
            // onLayout.
            if (!pendingLayout) {
                scheduleRefresh();
            }
        }
    }

    private void init(Context context) {
        this.context = context;
        if (countUrls(urls) == 0) {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cell size is derived from the laid-out width; the first layout
        // triggers the initial build of the grid.
        width = r - l;
        // For example, a width of 300 with spacing 3 gives (300 - 6) / 3 = 98.
        cellSize = (int) ((width - spacing * 2) / 3f);
        // Only the first layout schedules a build. Later size changes update cellSize but do not
        // rebuild.
        if (pendingLayout) {
            scheduleRefresh();
            pendingLayout = false;
        }
    }

    /**
     * Clears all child views, updates the visibility and rebuilds the grid
     * from the current URLs.
     */
    final void refresh() {
        // Removing children first keeps repeated refreshes from stacking views.
        removeAllViews();
        // Give back the width taken by setChildSize and rebuild once the grid is laid out again.
        if (widthOverridden) {
            LayoutParams restored = getLayoutParams();
            restored.width = savedWidth;
            widthOverridden = false;
            pendingLayout = true;
            setLayoutParams(restored);
            return;
        }
        int count = countUrls(urls);
        if (count > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        // Single image.
        if (count == 1) {
            String url = urls.get(0);
            final RatioImageView imageView = createImageView(0, url);
            // The view must already have layout params here. A single image sets the container to
            // one cell high.
            LayoutParams params = getLayoutParams();
            params.height = cellSize;
            setLayoutParams(params);
            // False means the subclass sizes the view itself, for example through setChildSize.
            if (!shouldLoadImage(imageView, url, width)) {
                addView(imageView);
            } else {
                layoutChild(imageView, 0, url, false);
            }
            return;
        }
        // Rows must be computed before the container height, which depends on them.
        computeGrid(count);
        updateContainerHeight();
        for (int i = 0; i < count; i++) {
            final String url = urls.get(i);
            // Unless all are shown, at most MAX_SHOWN cells are used.
            if (!showAll) {
                // Indices 0 to 7 are plain cells. Index 8, the ninth, gets the overlay when more
                // than nine URLs exist, and the loop then stops.
                if (i < (MAX_SHOWN - 1)) {
                    final RatioImageView imageView = createImageView(i, url);
                    layoutChild(imageView, i, url, false);
                } else {
                    if (count > MAX_SHOWN) {
                        // Last cell shows the image with a "+N" overlay.
                        final RatioImageView imageView = createImageView(i, url);
                        layoutChild(imageView, i, url, true);
                        break;
                    } else {
                        // Show last image as normal.
                        final RatioImageView imageView = createImageView(i, url);
                        layoutChild(imageView, i, url, false);
                    }
                }
            } else {
                final RatioImageView imageView = createImageView(i, url);
                layoutChild(imageView, i, url, false);
            }
        }
    }

    private void updateContainerHeight() {
        int h = cellSize;
        LayoutParams params = getLayoutParams();
        // For example, cellSize 98, 3 rows and spacing 3 give 294 + 6 = 300.
        params.height = (int) (h * rows + (spacing * (rows - 1)));
        setLayoutParams(params);
    }

    public void setIsShowAll(boolean isShowAll) {
        // Takes effect on the next refresh.
        showAll = isShowAll;
    }

    public void setSpacing(final float spacing) {
        // Takes effect on the next layout and refresh.
        this.spacing = spacing;
    }

    /**
     * Schedule a layout refresh.
     */
    public void scheduleRefresh() {
        // Posting defers the rebuild until after the current layout pass.
        post(new DelayedRefreshTask(this));
    }

    /**
     * Creates the image view for the specified index, with a click listener
     * for the user.
     *
     * @param index
     *      The index of the URL.
     * @param url
     *      The url to display.
     * @return The image view with its click listener set.
     */
    private RatioImageView createImageView(final int index, final String url) {
        RatioImageView imageView = new RatioImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new ImageClickListener(this, index, url));
        return imageView;
    }

    /**
     * Works out the rows and columns for the given number of images.
     * @param count Number of images.
     */
    private void computeGrid(int count) {
        // 1–3 images use one row, 4 uses 2x2, and 5–6 use 2x3. More than 6 use 3 rows, unless
        // showAll gives ceil(count / 3) rows, for example 4 rows for 10.
        if (count <= 3) {
            rows = 1;
            columns = count;
        } else if (count <= 6) {
            // Two rows
            rows = 2;
            columns = 3;
            if (count == 4) {
                columns = 2;
            }
        } else {
            // Three columns
            columns = 3;
            if (showAll) {
                rows = (count / 3);
                if (count % 3 > 0) {
                    rows++;
                }
            } else {
                rows = 3;
            }
        }
    }

    /*
     * Lays out the image view in its cell, optionally with a "+N" overlay for
     * the images that are not shown.
     */
    private void layoutChild(final RatioImageView imageView, final int position, final String url, boolean showRemains) {
        // Same formula as cellSize, recomputed from the current width.
        int w = (int) ((width - spacing * 2f) / 3f);
        int[] pos = getCellPosition(position);
        // With columns 3, w 98 and spacing 3, position 4 is row 1, column 1, so left = top = 101.
        int left = (int) ((w + spacing) * pos[1]);
        int top = (int) ((w + spacing) * pos[0]);
        int right = left + w;
        int bottom = top + w;
        imageView.layout(left, top, right, bottom);
        addView(imageView);
        if (showRemains) {
            int count = countUrls(urls);
            // For example, 12 URLs show "+3".
            int remainsCount = count - MAX_SHOWN;
            if (remainsCount > 0) {
                TextView view = new TextView(context);
                view.setText("+" + String.valueOf(remainsCount));
                view.setTextColor(Color.WHITE);
                // Top padding of half a cell minus one text-line height.
                view.setPadding(0, ((w / 2) - (measureTextHeight(30f))), 0, 0);
                view.setTextSize(30f);
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.BLACK);
                // Alpha 120 of 255 dims the image under the label.
                view.getBackground().setAlpha(120);
                view.layout(left, top, right, bottom);
                addView(view);
            }
        }
        // Called after the view is laid out and added.
        onImageReady(imageView, url);
    }

    private int[] getCellPosition(final int index) {
        int[] pos = new int[2];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // An index outside rows × columns matches no cell and leaves {0, 0}.
                if (col + (columns * row) == index) {
                    pos[0] = row; // Row
                    pos[1] = col; // Column
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * Allows the image to specify it's own size, with the view surrounding this
     * image assuming that the dimensions are valid. Dimension validation is not
     * performed here.
     *
     * @param imageView
     *            The image view which is responsible for loading the URL.
     * @param width
     *            The image width.
     * @param height
     *            The image height.
     */
    protected void setChildSize(final RatioImageView imageView, final int width, final int height) {
        imageView.setLayoutParams(new LayoutParams(width, height));
        imageView.layout(0, 0, width, height);
        // Now update the container size.
        LayoutParams layoutParams = getLayoutParams();
        // The whole container takes the image's size.
        if (!widthOverridden) {
            savedWidth = layoutParams.width;
            widthOverridden = true;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    /**
     * Called for a single image.
     * @param imageView The image view for the given URL.
     * @param url The image URL.
     * @param width The laid-out width of the grid.
     * @return True to lay the image out as a regular grid cell, false if it is
     *         only added and sized by the implementation.
     */
    protected abstract boolean shouldLoadImage(RatioImageView imageView, String url, int width);

    protected abstract void onImageReady(RatioImageView imageView, String url);

    protected abstract void onItemClick(int position, String url, ArrayList<String> urls);

    private int countUrls(final List<String> urlList) {
        // Null and empty both count as 0.
        return ((urlList == null) || (urlList.size() == 0)) ? 0 : urlList.size();
    }

    private int measureTextHeight(final float textSize) {
        Paint p = new Paint();
        p.setTextSize(textSize);
        Paint.FontMetrics fm = p.getFontMetrics();
        // For example, an ascent of -28 and a descent of 7.5 give 36.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

}
