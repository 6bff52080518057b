package com.welrolin.quba.notice

/**
 * EventBus event: the user logged out (district MainFragment's form).
 */
open class LogoutInfo : LogoutEvent()
