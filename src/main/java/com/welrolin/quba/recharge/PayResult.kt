/*
 * Payment outcomes carried by PayEvent: paid, failed, or cancelled by the user.
 */
package com.welrolin.quba.recharge

enum class PayResult {
	SUCCEED,
	FAILURE,
	CANCEL
}
