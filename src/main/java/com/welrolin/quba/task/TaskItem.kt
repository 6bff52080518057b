/*
 * Pairs a mutable integer state with a mutable payload of any type.
 */
package com.welrolin.quba.task

class TaskItem<T>(var state: Int, var payload: T)
