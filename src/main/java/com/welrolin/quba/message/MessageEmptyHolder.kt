/*
 * Declares an empty class with no members, arguments or behavior.
 */
package com.welrolin.quba.message

class MessageEmptyHolder
