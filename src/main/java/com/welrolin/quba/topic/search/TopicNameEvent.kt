package com.welrolin.quba.topic.search

/**
 * Carries a tapped hot topic's name, which may be null.
 */
class TopicNameEvent(var topicName: String?)
