/*
 * Holds either an event code or a ResponseCallback and builds ResponseObserver instances that read
 * both fields back. create and build are other names for createObserver.
 */
package app.api;

import app.api.EventBusHelper.RequestEvent;

import io.reactivex.Observer;

public class ObserverFactory {

    private static final String TAG = "QB-BaseObserver";

    /**
     * Stays -1 under the callback constructor. The event-code constructor leaves callback null,
     * which makes the observer post to EventBus.
     */
    int eventCode = -1;

    ResponseCallback callback;

    public interface ResponseCallback {
        public void onResult(RequestEvent event);
    }

    public ObserverFactory(int eventCode) {
        this.eventCode = eventCode;
    }

    public ObserverFactory(ResponseCallback callback) {
        this.callback = callback;
    }

    public Observer<String> createObserver() {
        return new ResponseObserver(this);
    }

    public Observer<String> create() {
        return createObserver();
    }

    public Observer<String> build() {
        return createObserver();
    }
}
