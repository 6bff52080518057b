/*
 * Defers building a service until getService finds it missing; each run of call builds a new
 * client and proxy.
 */
package app.api;

import java.util.concurrent.Callable;

final class ServiceCallable implements Callable<Object> {
    final int serviceId;
    final Class serviceClass;

    ServiceCallable(int serviceId, Class serviceClass) {
        this.serviceId = serviceId;
        this.serviceClass = serviceClass;
    }

    @Override
    public Object call() {
        return RetrofitManager.createService(serviceId, serviceClass);
    }
}
