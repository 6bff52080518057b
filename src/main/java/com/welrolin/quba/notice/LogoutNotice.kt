package com.welrolin.quba.notice

/**
 * EventBus event: the user logged out (CircleFragment's form); posting it also reaches the LogoutInfo and LogoutEvent subscribers.
 */
open class LogoutNotice : LogoutInfo()
