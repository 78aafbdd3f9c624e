// Small replacement for the event bus library's Bus (obfuscated name): each posted event goes to the
// registered objects' @h methods (declared in their class) whose parameter type the event is an instance of.
// Delivery is on the posting thread, in order, without a main-thread check.
package com.c.a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class b_2 {
    private final Map<Object, List<Method>> handlers = new LinkedHashMap<Object, List<Method>>();

    public synchronized void register(Object object) {
        List<Method> methods = new ArrayList<Method>();
        for (Method method : object.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(h.class) && method.getParameterTypes().length == 1) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
        handlers.put(object, methods);
    }

    public synchronized void unregister(Object object) {
        handlers.remove(object);
    }

    public void post(Object event) {
        Map<Object, List<Method>> snapshot;
        synchronized (this) {
            snapshot = new LinkedHashMap<Object, List<Method>>(handlers);
        }
        for (Map.Entry<Object, List<Method>> entry : snapshot.entrySet()) {
            for (Method method : entry.getValue()) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(entry.getKey(), event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException("Could not dispatch event " + event.getClass() + " to " + method, e.getCause());
                    }
                }
            }
        }
    }
}
