/*
 * Turns each String a Retrofit Observable emits into a RequestEvent and delivers it to the owning
 * factory's callback or, when there is none, to the default EventBus. A JSON body yields rtnCode,
 * rtnMsg and the data object. Unparsable text or a stream error yields a fixed error code instead.
 * Every non-empty emission and every error therefore produces exactly one event.
 */
package app.api;

import android.text.TextUtils;
import android.util.Log;

import app.api.EventBusHelper.RequestEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class ResponseObserver implements Observer<String> {

    final ObserverFactory owner;

    ResponseObserver(ObserverFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String s) {
        RequestEvent event;
        // An empty or null string is ignored: no event is posted and no callback runs.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // optInt returns 0 when rtnCode is missing, so a body without it counts as a
                // success.
                int errCode = jsonObject.optInt("rtnCode");
                String errMsg = jsonObject.optString("rtnMsg");
                JSONObject jsonData = jsonObject.optJSONObject("data");
                event = new RequestEvent(owner.eventCode, errCode, errMsg, jsonData);
                if (owner.callback == null) {
                    EventBus.getDefault().post(event);
                } else {
                    owner.callback.onResult(event);
                }
            } catch (JSONException e) {
                Log.e("QB-BaseObserver", "onNext", e);
                // Text that is not a JSON object maps to code -1111 with a fixed message, keeping
                // the event code so subscribers can still match the request.
                event = new RequestEvent(owner.eventCode, -1111, "系统出错", null);
                if (owner.callback == null) {
                    EventBus.getDefault().post(event);
                } else {
                    owner.callback.onResult(event);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("QB-BaseObserver", "onError", e);
        try {
            RequestEvent event = new RequestEvent(owner.eventCode, -1112, "网络出错", null);
            if (owner.callback == null) {
                EventBus.getDefault().post(event);
            } else {
                owner.callback.onResult(event);
            }
        } catch (Exception exception) {
            Log.e("QB-BaseObserver", "on Error exception....");
        }
    }

    @Override
    public void onComplete() {
    }
}
