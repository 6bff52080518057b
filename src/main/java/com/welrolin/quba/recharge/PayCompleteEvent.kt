/*
 * Payload-free EventBus event, posted once the server confirms a paid order.
 */
package com.welrolin.quba.recharge

class PayCompleteEvent
