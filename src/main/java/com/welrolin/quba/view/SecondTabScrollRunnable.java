package com.welrolin.quba.view;

/**
 * Posted by CommonTabLayout.selectSecondTab once the tabs are laid out: the same move of the
 * highlight bar and scroll as FirstTabScrollRunnable.
 */
class SecondTabScrollRunnable extends FirstTabScrollRunnable {

    SecondTabScrollRunnable(CommonTabLayout tabLayout) {
        super(tabLayout);
    }
}
