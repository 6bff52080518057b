/*
 * Mutable pair of two Int values whose fields can be reassigned after construction.
 */
package com.welrolin.quba.group.info.circle

class IntPair(var first: Int, var second: Int)
