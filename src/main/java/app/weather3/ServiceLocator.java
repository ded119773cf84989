package app.weather3;

import java.util.concurrent.ConcurrentHashMap;

/**
 * App-wide registry: each shared object is kept under its class name (bootstrap.AppInitializer fills it at start).
 * The callers use several spellings of the lookup; all read the same map.
 */
public final class ServiceLocator {

    public static final ServiceLocator INSTANCE = new ServiceLocator();
    public static final ServiceLocator instance = INSTANCE;

    /**
     * This map is static, so INSTANCE and instance are only handles. ConcurrentHashMap rejects
     * null names and null services.
     */
    private static final ConcurrentHashMap<String, Object> services = new ConcurrentHashMap<String, Object>();

    public static void register(String name, Object service) {
        services.put(name, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String name) {
        // The cast is unchecked: a wrong T fails at the caller's assignment. A name that was never
        // registered returns null.
        return (T) services.get(name);
    }

    public static <T> T getService(String name) {
        return get(name);
    }

    public static <T> T lookup(String name) {
        return get(name);
    }

    public static <T> T locate(String name) {
        return get(name);
    }

    public static <T> T resolve(String name) {
        return get(name);
    }
}
