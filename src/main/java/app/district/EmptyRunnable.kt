/*
 * Runnable with an empty run body, posted delayed by DistrictFragment.
 */
package app.district

object EmptyRunnable : Runnable {
    override fun run() {

    }

}
