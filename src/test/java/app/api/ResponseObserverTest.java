package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseObserverTest {

    private final List<EventBusHelper.RequestEvent> events = new ArrayList<>();

    private Observer<String> observer() {
        return new ObserverFactory(events::add).createObserver();
    }

    @Test
    public void successCarriesTheDataObject() {
        observer().onNext("{\"rtnCode\":0,\"rtnMsg\":\"ok\",\"data\":{\"token\":\"t1\"}}");
        assertEquals(1, events.size());
        assertTrue(events.get(0).isSuccess());
        assertEquals("t1", events.get(0).getResponse().optString("token"));
    }

    @Test
    public void errorCodeAndMessageReachTheCaller() {
        observer().onNext("{\"rtnCode\":-100,\"rtnMsg\":\"请登录\",\"data\":[1]}");
        EventBusHelper.RequestEvent event = events.get(0);
        assertEquals(-100, event.getErrCode());
        assertEquals("请登录", event.getErrMsg());
        assertNull(event.getResponse());
    }

    @Test
    public void badJsonAndNetworkFailureHaveTheirCodesAndAnEmptyBodyNone() {
        Observer<String> observer = observer();
        observer.onNext("");
        observer.onNext("<html>");
        observer.onError(new IOException("refused"));
        assertEquals(2, events.size());
        assertEquals(-1111, events.get(0).getErrCode());
        assertEquals(-1112, events.get(1).getErrCode());
    }

    @Test
    public void anEventCodeGoesToTheEventBus() {
        Subscriber subscriber = new Subscriber();
        EventBusHelper.register(subscriber);
        try {
            new ObserverFactory(StepCounter.FOLLOW_USER).createObserver().onNext("{\"rtnCode\":0,\"data\":{}}");
        } finally {
            EventBusHelper.unregister(subscriber);
        }
        assertEquals(StepCounter.FOLLOW_CHANGED, subscriber.events.get(0).getEventCode());
    }

    public static class Subscriber {
        final List<EventBusHelper.RequestEvent> events = new ArrayList<>();

        @Subscribe
        public void on(EventBusHelper.RequestEvent event) {
            events.add(event);
        }
    }
}
