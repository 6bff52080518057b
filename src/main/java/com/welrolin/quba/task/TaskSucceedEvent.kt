package com.welrolin.quba.task

/**
 * Posted after a task reward or a sign-in has been received; TaskFragment reloads the balance,
 * the seven days, the categories and the seed. Carries no data.
 */
class TaskSucceedEvent
