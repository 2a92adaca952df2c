// Stand-in for the RongCloud IM SDK (not served by any registry): its EventBus 2.x fork. Subscribers
// are public one-argument methods named onEvent*; onEventMainThread runs on the main thread, the
// others on the posting thread. An event reaches every method whose parameter type accepts it.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();
    private final Map<Object, List<Method>> subscribers = new IdentityHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Method m : subscriber.getClass().getMethods()) {
            if (m.getName().startsWith("onEvent") && m.getParameterTypes().length == 1) {
                m.setAccessible(true);
                methods.add(m);
            }
        }
        // Registering the same subscriber again silently replaces its methods here, unlike
        // EventBus 2, which throws EventBusException.
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        Map<Object, List<Method>> snapshot;
        synchronized (this) {
            snapshot = new IdentityHashMap<>(subscribers);
        }
        for (final Map.Entry<Object, List<Method>> entry : snapshot.entrySet()) {
            for (final Method m : entry.getValue()) {
                if (!m.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                // onEventBackgroundThread and onEventAsync also run on the posting thread in this
                // stub, unlike EventBus 2, which moves them off it.
                if ("onEventMainThread".equals(m.getName()) && Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(entry.getKey(), m, event);
                        }
                    });
                } else {
                    invoke(entry.getKey(), m, event);
                }
            }
        }
    }

    private void invoke(Object subscriber, Method m, Object event) {
        synchronized (this) {
            // Skips a subscriber that unregistered while the event was queued.
            if (!subscribers.containsKey(subscriber)) return;
        }
        try {
            m.invoke(subscriber, event);
        } catch (Exception e) {
            Log.e("EventBus", "Could not dispatch " + event + " to " + m, e.getCause() != null ? e.getCause() : e);
        }
    }
}
