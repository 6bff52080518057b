/*
 * Bridges each item of a subscribed stream back into RxBus.invokeSubscriber, bound to the one
 * SubscriberMethod it was created for.
 */
package com.luck.picture.lib.rxbus;

class RxBusConsumer implements f.a.f.g_2<Object> {
    final RxBus rxBus;
    final SubscriberMethod method;
    RxBusConsumer(RxBus rxBus, SubscriberMethod method) {
        this.rxBus = rxBus;
        this.method = method;
    }
    @Override
    public void accept(Object o) throws Exception {
        rxBus.invokeSubscriber( method, o);
    }
}
