/*
 * FrameLayout subclass with no added behaviour; its three constructors only forward to
 * FrameLayout, so it can be built in code or inflated from XML.
 */
package com.welrolin.quba.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TopicCoverType extends FrameLayout {
    public TopicCoverType(final Context context){
        super(context);
    }
    public TopicCoverType(final Context context,final AttributeSet attrs){
        super(context,attrs);
    }
    public TopicCoverType(final Context context,final AttributeSet attrs,final int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }
}
