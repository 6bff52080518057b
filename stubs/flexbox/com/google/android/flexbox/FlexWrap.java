// Stand-in for FlexboxLayout (com.google.android.flexbox), written for this project.
package com.google.android.flexbox;

/** Values for FlexboxLayout.setFlexWrap. */
public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
    int WRAP_REVERSE = 2;
}
