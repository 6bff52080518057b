// Stand-in for BannerViewPager (com.zhpan.bannerview), written for this project.
package com.zhpan.bannerview.holder;

/** Makes a new ViewHolder for each page the banner creates. */
public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
