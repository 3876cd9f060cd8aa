// Stand-in for Forge's EventBus: finds @SubscribeEvent methods and calls them by priority.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventBus {
    private final List<Listener> listeners = new ArrayList<Listener>();

    /** Registers every @SubscribeEvent method of the object; same-priority listeners keep their order. */
    public void register(Object target) {
        // Registering one object twice doubles its listeners; Forge's bus ignores the repeat.
        for (Method method : target.getClass().getMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null || method.getParameterTypes().length != 1) continue;
            if (!Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            listeners.add(new Listener(target, method, sub));
        }
        Collections.sort(listeners, (a, b) -> a.sub.priority().compareTo(b.sub.priority()));
    }

    /** Calls the listeners of this event's type; a cancelled event reaches only those that receive cancelled ones. */
    public boolean post(Event event) {
        for (Listener l : new ArrayList<Listener>(listeners)) {
            if (!l.method.getParameterTypes()[0].isInstance(event)) continue;
            if (event.isCanceled() && !l.sub.receiveCanceled()) continue;
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }

    /** How many listener methods are registered (the host reports it after loading). */
    public int listenerCount() {
        return listeners.size();
    }

    private static final class Listener {
        final Object target;
        final Method method;
        final SubscribeEvent sub;

        Listener(Object target, Method method, SubscribeEvent sub) {
            this.target = target;
            this.method = method;
            this.sub = sub;
        }
    }
}
