/*
 * Carries one int state; DistrictFragment posts 0 while awaiting a city and 1 otherwise.
 */
package app.circle.tab

class PickerStateEvent(var state: Int)
