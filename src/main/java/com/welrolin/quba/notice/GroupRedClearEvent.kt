package com.welrolin.quba.notice

/**
 * EventBus event: the circle red point was seen; MainActivity hides the circle tab's red point.
 */
open class GroupRedClearEvent
