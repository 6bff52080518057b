/*
 * Event that carries the search record a history row asks to delete.
 */
package com.welrolin.quba.topic.search

class RemoveTopicEvent(var topic: SearchRecord?)
