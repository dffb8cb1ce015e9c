package com.ss.union.game.sdk.common.util.reflect;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection on a class (static members) or on an object, chained call by call.
 */
public class Reflect {
    private final Object object;
    private final Class<?> type;

    private Reflect(Object object, Class<?> type) {
        this.object = object;
        this.type = type;
    }

    public static Reflect onClass(String name) {
        try {
            return new Reflect(null, Class.forName(name));
        } catch (Throwable e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Calls the public or declared method of that name whose parameters take the arguments (a
     * boxed value fits its primitive); the result is the next link, its object null for void.
     */
    public Reflect call(String name, Object... args) {
        // Walks up the superclasses using declared methods, so private and inherited methods both
        // count. Methods declared only on interfaces are not found.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // The first match wins. When two overloads both fit, which one runs depends on
                // getDeclaredMethods order, which is unspecified.
                if (method.getName().equals(name) && fits(method.getParameterTypes(), args)
                        && (object != null || Modifier.isStatic(method.getModifiers()))) {
                    try {
                        method.setAccessible(true);
                        Object result = method.invoke(object, args);
                        // The next link takes the result's runtime class. A null result falls back
                        // to the declared return type, so a void method gives void.class.
                        return new Reflect(result, result != null ? result.getClass() : method.getReturnType());
                    } catch (Throwable e) {
                        // An exception thrown by the called method arrives as an
                        // InvocationTargetException wrapped in this ReflectException.
                        throw new ReflectException(e);
                    }
                }
            }
        }
        throw new ReflectException("no method " + name + " on " + type.getName());
    }

    private static boolean fits(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // wrap maps primitives to their boxes, such as int to Integer, so a boxed argument
            // fits a primitive parameter.
            Class<?> boxed = MethodType.methodType(params[i]).wrap().returnType();
            // A null argument fits any reference parameter but never a primitive one.
            if (args[i] != null ? !boxed.isInstance(args[i]) : params[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }
}
