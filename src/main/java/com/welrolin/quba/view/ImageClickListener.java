/*
 * Forwards a click on one grid image to the grid's onItemClick, passing that image's index, its
 * URL and the grid's current URL list.
 */
package com.welrolin.quba.view;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final NineGridBase gridView;
    final int index;
    final String url;

    ImageClickListener(NineGridBase gridView, int index, String url) {
        this.gridView = gridView;
        this.index = index;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        gridView.onItemClick(index, url, gridView.urls);
    }
}
