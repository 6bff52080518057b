package com.welrolin.quba.notice

/**
 * EventBus event posted when the circle tab 0 is opened; CircleFragment hides its red dot, and as a GroupRedClearEvent it also clears the circle tab's red point.
 */
class ClearRedDotNotice : GroupRedClearEvent()
