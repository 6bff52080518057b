package com.welrolin.quba.topic.search

/**
 * Posted when a topic is chosen in the topic picker; the post editor inserts it.
 */
class TopicSelectEvent(var topicName: String?)
