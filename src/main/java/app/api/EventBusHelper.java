/*
 * Wraps the default greenrobot EventBus for registering and unregistering subscribers, and defines
 * RequestEvent, which ResponseObserver posts or hands to a callback when a request finishes. A
 * RequestEvent carries either an event code with arbitrary data, or an event code with an error
 * code, message and JSON data object. isSuccess is true only when the error code is zero. The
 * second set of getters returns the same fields under other names.
 */
package app.api;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class EventBusHelper {

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void register(Object subscriber) {
        // Checking first keeps a repeated register call from reaching EventBus, which throws when
        // a subscriber is registered twice.
        if (!isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static class RequestEvent {

        int eventCode;

        int errCode;

        String errMsg;

        JSONObject response;

        Object data;

        /**
         * errCode keeps its default of 0, so isSuccess reports true for events built with this
         * constructor.
         */
        public RequestEvent(int eventCode, Object data) {
            this.eventCode = eventCode;
            this.data = data;
        }

        public RequestEvent(int eventCode, int errCode, String errMsg, JSONObject response) {
            this.eventCode = eventCode;
            this.errCode = errCode;
            this.errMsg = errMsg;
            this.response = response;
        }

        public int getErrCode() {
            return errCode;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public int getEventCode() {
            return eventCode;
        }

        public Object getData() {
            return data;
        }

        public JSONObject getResponse() {
            return response;
        }

        // The names that the callers give these members.
        public int getType() {
            return eventCode;
        }

        public int getCode() {
            return errCode;
        }

        public String getMessage() {
            return errMsg;
        }

        public JSONObject getJson() {
            return response;
        }

        public boolean isSuccess() {
            return (errCode == 0);
        }

        @Override
        public String toString() {
            return "RequestEvent{" +
                    "mEventCode=" + eventCode +
                    ", mErrCode=" + errCode +
                    ", mErrMsg='" + errMsg + '\'' +
                    ", mResponse=" + response +
                    '}';
        }
    }
}
