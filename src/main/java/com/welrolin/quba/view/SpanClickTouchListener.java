/*
 * Handles touches on a TextView, timing each press from its down event. When a later event arrives
 * after the long-press timeout, the long-click listener fires once and the rest of that gesture is
 * ignored. Otherwise, on release, the first ClickableSpan under the finger runs, or the click
 * listener when there is none.
 */
package com.welrolin.quba.view;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class SpanClickTouchListener implements View.OnTouchListener {
	
	/**
	 * Before any down event, any event counts as past the timeout.
	 */
	private long lastDownTime = -1;
	private boolean longClickFired;
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	public SpanClickTouchListener(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
	}
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		int action = motionEvent.getAction();
		TextView textView = (TextView) view;
		CharSequence text = textView.getText();
		if (action == MotionEvent.ACTION_DOWN) {
			lastDownTime = System.currentTimeMillis();
			longClickFired = false;
		} else if (longClickFired) {
			return false;
		} else if (System.currentTimeMillis() - lastDownTime >= ViewConfiguration.getLongPressTimeout() && longClickListener != null) {
			longClickFired = true;
			longClickListener.onLongClick(view);
			return false;
		} else if (action == MotionEvent.ACTION_UP) {
			if (text instanceof Spanned) {
				int x = (int) motionEvent.getX();
				int y = (int) motionEvent.getY();
				// Maps the touch point into layout coordinates by removing padding and adding
				// scroll.
				x -= textView.getTotalPaddingLeft();
				y -= textView.getTotalPaddingTop();
				x += textView.getScrollX();
				y += textView.getScrollY();
				Layout layout = textView.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				ClickableSpan[] link = ((Spanned) text).getSpans(off, off, ClickableSpan.class);
				if (link.length != 0) {
					link[0].onClick(textView);
				} else if (clickListener != null) {					
					clickListener.onClick(view);
				}
			} else if (clickListener != null) {				
				clickListener.onClick(view);
			}
		}
		// Consumes the event so the rest of the gesture keeps reaching this listener.
		return true;
	}
}
