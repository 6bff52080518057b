// Stand-in for FlexboxLayout (com.google.android.flexbox), written for this project.
package com.google.android.flexbox;

/** Values for FlexboxLayout.setFlexDirection; this stand-in lays out rows only. */
public interface FlexDirection {
    int ROW = 0;
    int ROW_REVERSE = 1;
    int COLUMN = 2;
    int COLUMN_REVERSE = 3;
}
