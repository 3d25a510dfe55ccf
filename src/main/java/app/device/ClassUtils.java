/*
 * Reports whether a fully qualified class name loads through the current thread's context class
 * loader; a missing class yields false.
 */
package app.device;

public class ClassUtils {

    public static boolean classExists(String fullyClassName) {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class<?> cls = loader.loadClass(fullyClassName);
            return cls != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
