// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.eventhandler.EventBus: calls each @SubscribeEvent method (instance, or static for a
// registered class) whose parameter type is the posted event's, with the mod that registered it active.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.common.Loader;

/**
 * Calls listeners in registration order with no priorities or cancellation, while Forge orders
 * them by priority.
 */
public class EventBus {
    private final List<Object[]> listeners = new ArrayList<Object[]>();

    public void register(Object target) {
        boolean isClass = target instanceof Class;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes().length == 1
                    && Modifier.isStatic(method.getModifiers()) == isClass) {
                listeners.add(new Object[] {isClass ? null : target, method, Loader.instance().activeMod()});
            }
        }
    }

    public boolean post(Event event) {
        for (Object[] listener : new ArrayList<Object[]>(listeners)) {
            Method method = (Method) listener[1];
            if (accepts(method, event)) {
                String previous = Loader.instance().activeMod();
                Loader.instance().setActiveMod((String) listener[2]);
                try {
                    method.invoke(listener[0], event);
                } catch (InvocationTargetException error) {
                    // Every handler exception is wrapped here, while Forge rethrows an unchecked
                    // one as it is.
                    throw new RuntimeException(error.getCause());
                } catch (IllegalAccessException error) {
                    throw new IllegalStateException(error);
                } finally {
                    Loader.instance().setActiveMod(previous);
                }
            }
        }
        // Always false, whereas Forge returns true when a cancelable event ends canceled.
        return false;
    }

    private static boolean accepts(Method method, Event event) {
        if (!method.getParameterTypes()[0].isInstance(event)) {
            return false;
        }
        Type parameter = method.getGenericParameterTypes()[0];
        return !(event instanceof GenericEvent) || !(parameter instanceof ParameterizedType)
                || ((ParameterizedType) parameter).getActualTypeArguments()[0] == ((GenericEvent<?>) event).getGenericType();
    }
}
