package com.welrolin.quba.banner

/**
 * Posted by MainActivity each time it resumes; toPosition is the home tab to show (0 when none is
 * asked for).
 */
class MainFragmentPositionClickEvent(var toPosition: Int = 0)
