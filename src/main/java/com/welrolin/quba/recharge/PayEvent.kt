/*
 * EventBus message carrying a PayResult; RechargeChooseDialog dismisses itself on any such event.
 */
package com.welrolin.quba.recharge

class PayEvent(var result: PayResult)
