/*
 * Keeps one static map from a key type to the object registered under it. get casts the stored
 * value without a check, so a wrong registration only shows up where the caller uses it.
 */
package app;

import java.util.HashMap;
import java.util.Map;

/** 下载器的全局服务表：按接口类型登记实现 */
public class ServiceLocator {
    public static final Map<Class<?>, Object> services = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> key) {
        return (T) services.get(key);
    }

    public static int registeredCount() {
        return services.size();
    }
}
