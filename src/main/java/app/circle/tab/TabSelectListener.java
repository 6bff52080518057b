package app.circle.tab;

import com.welrolin.quba.notice.ClearRedDotNotice;
import com.welrolin.quba.view.main.TabLayout;

import org.greenrobot.eventbus.EventBus;

class TabSelectListener implements TabLayout.TabSelectedListener
{
    final CircleFragment fragment;

    TabSelectListener(CircleFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int index)
    {
        // Index 0 carries the red dot; CircleFragment handles ClearRedDotNotice by hiding it.
        if(index == 0)
        {
            EventBus.getDefault().c(new ClearRedDotNotice());
        }

        fragment.viewPager.a(index, true);
    }
}
