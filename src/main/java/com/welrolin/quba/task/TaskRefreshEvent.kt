package com.welrolin.quba.task

/**
 * Posted by the task center's pull-to-refresh; TaskFragment reloads the seed, the gold balance,
 * the seven days and the categories. Carries no data.
 */
class TaskRefreshEvent
