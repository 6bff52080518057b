/*
 * Event bus built on one shared subject. register scans a subscriber's declared methods for
 * @Subscribe and records each one as a SubscriberMethod, keyed by event type in subscriberMethods
 * and by subscriber object in subscribedTypes. subscribe then builds a stream from the subject, by
 * type alone or by code and type, moves it to the thread mode's scheduler and hands each item to
 * an RxBusConsumer, which calls back into invokeSubscriber. post, postWithCode and postCodeOnly
 * all push into the same subject; the last two wrap the payload in RxEvent. Subscription handles
 * are kept per subscriber class, so unregister cancels a whole class and then re-subscribes the
 * methods of other registered instances of that class.
 */
package com.luck.picture.lib.rxbus;

import f.a.k_2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * rxbus实现类
 */
public class RxBus {
    public static final String LOG_TAG = "RXBUS_LOG";
    private volatile static RxBus instance;

    /**
     * Subscription handles keyed by the subscriber's class, not by the instance; addDisposable
     * fills it from subscribe.
     */
    private Map<Class, List<f.a.c.c_2>> disposables = new HashMap<>();
    /**
     * Event types each registered subscriber object listens for; whether an object has a key here
     * is what hasEventType reports.
     */
    private Map<Object, List<Class>> subscribedTypes = new HashMap<>();
    /**
     * Subscribed methods grouped by event type; invokeSubscriber looks up the method to run here,
     * and removeSubscriber drops one object's entries.
     */
    private Map<Class, List<SubscriberMethod>> subscriberMethods = new HashMap<>();

    private final f.a.n.i_2<Object> subject;

    private RxBus() {
        subject = f.a.n.e_2.f().e();
    }

    /**
     * Disposes every handle for the class that is still active and removes only those entries from
     * the list.
     */
    private void disposeSubscriptions(Class clz) {
        List<f.a.c.c_2> disposeList = disposables.get(clz);
        if (disposeList != null) {
            Iterator<f.a.c.c_2> iterator = disposeList.iterator();
            while (iterator.hasNext()) {
                f.a.c.c_2 disposable = iterator.next();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    iterator.remove();
                }
            }
        }
    }

    // 向订阅者添加事件方法
    public void register(Object subscriber) {
        // 获取订阅者的方法
        Method[] methods = subscriber.getClass().getDeclaredMethods();
        Class eventType;
        int code;
        ThreadMode threadMode;
        for (Method method : methods) {
            //遍历所有声明的方法
            if (method.isAnnotationPresent(Subscribe.class)) {
                // 判断是否有Subscribe注解
                Class[] parameterTypes = method.getParameterTypes();
                // One parameter gives the event type. No parameter gives EmptyEvent, which pairs
                // with postCodeOnly. Two or more parameters skip the method without recording
                // anything.
                if (parameterTypes != null && parameterTypes.length == 1) {
                    //如果有一个参数
                    eventType = parameterTypes[0];
                } else if (parameterTypes == null || parameterTypes.length == 0) {
                    //没有参数
                    eventType = EmptyEvent.class;
                } else {
                    //多个参数则跳过
                    continue;
                }
                // 将类型添加到已收到的事件订阅类型
                recordEventType(subscriber, eventType);
                //获取注解
                Subscribe annotation = method.getAnnotation(Subscribe.class);
                // code and threadMode decide in subscribe whether the type-only or the code-based
                // stream is used, and which scheduler delivers.
                code = annotation.code();
                threadMode = annotation.threadMode();
                // 将订阅方法添加到链表，包括订阅者，方法，参数，code，线程运行模式
                SubscriberMethod subscriberMethod =
                        new SubscriberMethod(subscriber, method, eventType, code, threadMode);
                //将事件方法添加到map中
                addSubscriber(eventType, subscriberMethod);
                //正式注册订阅，接收rxjava消息
                subscribe(subscriberMethod);
            }
        }
    }


    //解除订阅
    public void unregister(Object subscriber) {
        // Nothing happens for an object that was never registered or was already unregistered,
        // since its key is gone.
        List<Class> subscribedEventTypes = subscribedTypes.get(subscriber);
        if (subscribedEventTypes != null) {
            for (Class eventType : subscribedEventTypes) {
                // Disposal works per class, so this also cuts the streams of other live instances
                // of the same class; the loop below restores them.
                disposeSubscriptions(subscriber.getClass());
                removeSubscriber(subscriber, eventType);
            }
            // Removing the key makes hasEventType return false for this object.
            subscribedTypes.remove(subscriber);
            // 同类的其他订阅者重新订阅
            for (List<SubscriberMethod> methodList : subscriberMethods.values()) {
                // By now this object's methods are out of subscriberMethods, so only other
                // instances of the same class get fresh subscriptions, which addDisposable files
                // under the class again.
                for (SubscriberMethod remaining : methodList) {
                    if (remaining.subscriber.getClass() == subscriber.getClass()) {
                        subscribe(remaining);
                    }
                }
            }
        }
    }

    /**
     * Lazy singleton with double-checked locking. The volatile field makes a fully built instance
     * visible to other threads, and the local copy limits the fast path to a single volatile read.
     */
    public static RxBus getInstance() {
        //双重检查机制
        RxBus rxBus = instance;
        if (rxBus == null) {
            synchronized (RxBus.class) {
                rxBus = instance;
                if (rxBus == null) {
                    rxBus = new RxBus();
                    instance = rxBus;
                }
            }
        }
        return rxBus;
    }

    /**
     * 在已经订阅的事件中 按照订阅类型值，移除订阅的事件
     */
    private void removeSubscriber(Object subscriber, Class eventType) {
        List<SubscriberMethod> subscriberMethodList = subscriberMethods.get(eventType);
        if (subscriberMethodList != null) {
            Iterator<SubscriberMethod> iterator = subscriberMethodList.iterator();
            while (iterator.hasNext()) {
                // Matches by equals, so only this subscriber's entries are dropped; other
                // instances of its class stay.
                if (iterator.next().subscriber.equals(subscriber)) {
                    iterator.remove();
                }
            }
        }
    }

    //按事件类型过滤出订阅者需要的事件
    public <T> k_2<T> toObservable(Class<T> type) {
        // Used for methods whose code is -1. It streams the subject with the BUFFER strategy and
        // passes the wanted type on.
        return subject.toFlowable(f.a.b_2.BUFFER)
                .b(type);
    }

    /**
     * 按照code，T 过滤、获取事件
     * 过滤出RxEvent，然后组合code以及clz
     */
    private <T> k_2<T> toObservableByCode(final int code, final Class<T> type) {
        // Used for methods with a code. The chain starts from RxEvent.class, hands the code and
        // type to CodeFilter and gives EventMapper this bus.
        return subject.toFlowable(f.a.b_2.BUFFER)
                .b(RxEvent.class)
                .c(new CodeFilter(this,code,type))
                .o(new EventMapper(this))
                .a(type);
    }

    // 事件发送 分发单个事件
    public void post(Object event) {
        // A plain post carries no code; it is meant for methods whose code is -1.
        subject.onNext(event);
    }

    /**
     * Creates the list on first use and skips duplicates, so a subscriber with two String methods
     * records String once.
     */
    private void recordEventType(Object subscriber, Class eventType) {
        List<Class> subscribedEvents = subscribedTypes.get(subscriber);
        if (subscribedEvents == null) {
            subscribedEvents = new ArrayList<>();
            subscribedTypes.put(subscriber, subscribedEvents);
        }

        if (!subscribedEvents.contains(eventType)) {
            subscribedEvents.add(eventType);
        }
    }

    /**
     * Duplicates are checked with contains, so SubscriberMethod's equals decides whether a
     * repeated register adds a second entry.
     */
    private void addSubscriber(Class eventType, SubscriberMethod subscriberMethod) {
        List<SubscriberMethod> subscriberMethodList = subscriberMethods.get(eventType);
        if (subscriberMethodList == null) {
            subscriberMethodList = new ArrayList<>();
            subscriberMethods.put(eventType, subscriberMethodList);
        }
        if (!subscriberMethodList.contains(subscriberMethod)) {
            subscriberMethodList.add(subscriberMethod);
        }
    }


    /**
     * Keyed by class, so disposeSubscriptions can cancel all instances of that class in one pass.
     */
    private void addDisposable(Class clz, f.a.c.c_2 disposable) {
        List<f.a.c.c_2> disposableList = disposables.get(clz);
        if (disposableList == null) {
            disposableList = new ArrayList<>();
            disposables.put(clz, disposableList);
        }
        if (!disposableList.contains(disposable)) {
            disposableList.add(disposable);
        }
    }

    /**
     * RxBus最终的注册方法 接收Rxjava消息
     *
     * @param subscriberMethod 事件的订阅类型，方法，code，线程模式
     */
    private void subscribe(final SubscriberMethod subscriberMethod) {
        k_2<?> flowable;
        // -1 means the annotation gave no code. For example, @Subscribe(code = 7) on a method
        // taking String takes the else branch with toObservableByCode(7, String.class).
        if (subscriberMethod.code == -1) {
            //根据事件方法中定义的类型，得到对应的flowable对象
            //code==-1代表事件处理函数没有传入code
            flowable = this.toObservable(subscriberMethod.eventType);
        } else {
            //code!=-1的处理
            flowable = this.toObservableByCode(subscriberMethod.code, subscriberMethod.eventType);
        }
        //按线程模式切换线程后订阅，事件交给订阅方法处理
        f.a.c.c_2 disposable = applyThreadMode(flowable, subscriberMethod)
                .k(new RxBusConsumer(this,subscriberMethod));
        // Stored under the subscriber's class, which is what unregister disposes by.
        addDisposable(subscriberMethod.subscriber.getClass(), disposable);
    }

    //当前事件接收后所在的线程。根据配置，主线程、新线程或当前线程。

    /**
     * 根据Threadmode 构造相应的flowable
     */
    private k_2 applyThreadMode(k_2 flowable, SubscriberMethod subscriberMethod) {
        // Each known mode picks the scheduler that delivers events. MAIN uses the Android main
        // thread, so methods in that mode may touch views.
        switch (subscriberMethod.threadMode) {
            case MAIN://在主线程中执行
                return flowable.a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            case NEW_THREAD:
                return flowable.a(f.a.m.a_2.c());
            case CURRENT_THREAD://当前所在线程
                return flowable.a(f.a.m.a_2.g());
        }
        // Reached only for a mode that no case above handles.
        throw new IllegalStateException("Unknown thread mode: " + subscriberMethod.threadMode);
    }

    /**
     * 执行订阅者方法
     *  如果有code，则要求code和参数完全相同
     * @param subscriberMethod 订阅事件
     * @param event 接收到的事件
     */
    void invokeSubscriber(SubscriberMethod subscriberMethod, Object event) {
        //得到订阅方法声明的事件类型
        Class eventType = subscriberMethod.eventType;
        //去map中获取订阅事件的链表。可能是1-》n的关系
        List<SubscriberMethod> methods = subscriberMethods.get(eventType);

        // A method runs only if its annotation code, its subscriber and its Method all match.
        // Among several methods for one type, only the one this consumer belongs to runs.
        if (methods != null && methods.size() > 0) {
            // Iterates over a copy, so an invoked method that registers or unregisters and changes
            // this list does not break the loop with ConcurrentModificationException.
            for (SubscriberMethod subscriberMethodItem : new ArrayList<>(methods)) {
                if (subscriberMethodItem.method.getAnnotation(Subscribe.class).code() == subscriberMethod.code &&
                        subscriberMethod.subscriber.equals(subscriberMethodItem.subscriber) && subscriberMethod.method.equals(subscriberMethodItem.method)) {
                    //code相同，且订阅者和方法相同
                    subscriberMethodItem.invoke(event);
                }
            }

        }
    }

    // 是否已注册
    public synchronized boolean hasEventType(Object subscribe) {
        // True only from a register that recorded at least one usable @Subscribe method until
        // unregister of this object.
        return subscribedTypes.containsKey(subscribe);
    }

    public void postWithCode(int code, Object object) {
        // Wraps the payload with its code, for the code-based streams built in toObservableByCode.
        subject.onNext(new RxEvent(code, object));
    }

    // 发送无内容的Code
    public void postCodeOnly(int code) {
        // Pairs with methods that take no parameter, whose event type register set to EmptyEvent.
        subject.onNext(new RxEvent(code, new EmptyEvent()));
    }

    /**
     * Inner, non-static holder for a code and a payload; postWithCode and postCodeOnly build it
     * through the private two-argument constructor.
     */
    class RxEvent {
        private int code;
        private Object object;

        public RxEvent() {
        }

        final int getCode() {
            return code;
        }

        final Object getObject() {
            return object;
        }
        private RxEvent(int code, Object object) {
            this.code = code;
            this.object = object;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setObject(Object object) {
            this.object = object;
        }
    }
}
