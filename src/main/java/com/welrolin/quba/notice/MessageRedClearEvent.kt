package com.welrolin.quba.notice

/**
 * EventBus event: the messages were seen; MainActivity hides the message tab's red point.
 */
class MessageRedClearEvent
