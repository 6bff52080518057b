/*
 * Contract for a host that can supply the current hot-topic list, possibly null.
 */
package com.welrolin.quba.topic.search

interface TopicListSource {
    val topicList : List<TopicDetail>?
}
