/*
 * Hands a reflective call on to Method.invoke with the same receiver and arguments; exceptions
 * thrown by the invoked method arrive wrapped in InvocationTargetException.
 */
package cn.daltador.privacy_proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflective calls through one choke point.
 */
public final class PrivacyReflectProxy {
    public static final class ReflectProxy {
        public static Object invokeMethod(Object receiver, Method method, Object[] args)
                throws InvocationTargetException, IllegalAccessException {
            return method.invoke(receiver, args);
        }
    }
}
