/*
 * Singleton whose post hands each event to the default EventBus, which delivers it to registered
 * subscribers.
 */
package bus;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线,交给EventBus
 */
public class EventCenter {

    private static final EventCenter instance = new EventCenter();

    public static EventCenter getDefault() {
        return instance;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
