// Stand-in for YViewPager (cn.youngkaaa.yviewpager), written for this project.
package cn.youngkaaa.yviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager with the support ViewPager's API (setAdapter, setOffscreenPageLimit, setCurrentItem,
 * page listeners), so it can also be bound to tab layouts that take a ViewPager. Pages move
 * horizontally.
 */
public class YViewPager extends ViewPager {

    public YViewPager(Context context) {
        super(context);
    }

    public YViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
