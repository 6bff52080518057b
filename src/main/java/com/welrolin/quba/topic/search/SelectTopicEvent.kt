/*
 * Event that carries the history record the user tapped to select.
 */
package com.welrolin.quba.topic.search

class SelectTopicEvent(var topic: SearchRecord?)
