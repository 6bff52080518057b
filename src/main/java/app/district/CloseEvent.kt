/*
 * Empty event type that carries no data and serves only as a signal.
 */
package app.district

class CloseEvent
