// Stand-in for the cocos2d-x engine's Cocos2dxReflectionHelper (org.cocos2dx.lib): reads a static
// constant and calls an instance method by name through reflection. A failed lookup is logged and
// gives null.
package org.cocos2dx.lib;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Cocos2dxReflectionHelper {
    private static final String TAG = "Cocos2dxReflection";

    @SuppressWarnings("unchecked")
    public static <T> T getConstantValue(final Class<?> aClass, final String constantName) {
        try {
            Field field = aClass.getDeclaredField(constantName);
            field.setAccessible(true);
            return (T) field.get(null);
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + aClass.getName() + "." + constantName, e);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeInstanceMethod(final Object instance, final String methodName,
                                             final Class<?>[] parameterTypes, final Object[] parameters) {
        try {
            Method method = instance.getClass().getMethod(methodName, parameterTypes);
            return (T) method.invoke(instance, parameters);
        } catch (Exception e) {
            Log.e(TAG, "cannot call " + instance.getClass().getName() + "." + methodName, e);
        }
        return null;
    }
}
