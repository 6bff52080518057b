/*
 * Pair of positions, from and to, that DistrictFragment reads to swap its child fragments.
 */
package app.circle.fragment

class PositionEvent(var fromPosition: Int, var toPosition: Int)
