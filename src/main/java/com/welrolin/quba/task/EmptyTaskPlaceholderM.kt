/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.welrolin.quba.task

class EmptyTaskPlaceholderM
