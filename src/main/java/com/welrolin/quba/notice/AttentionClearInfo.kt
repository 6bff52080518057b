package com.welrolin.quba.notice

/**
 * EventBus event posted when the district's follow tab is opened; as an AttentionRedClearEvent it also clears the main tab's red point.
 */
class AttentionClearInfo : AttentionRedClearEvent()
