package com.welrolin.quba.notice

/**
 * EventBus event: the user logged out; MainActivity hides the tab red points. LogoutInfo and LogoutNotice extend it, so posting a LogoutNotice reaches all three kinds of subscriber.
 */
open class LogoutEvent
