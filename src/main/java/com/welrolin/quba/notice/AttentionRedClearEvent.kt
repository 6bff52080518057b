package com.welrolin.quba.notice

/**
 * EventBus event: the follow feed's red point was seen; MainActivity hides the main tab's red point.
 */
open class AttentionRedClearEvent
